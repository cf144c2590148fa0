/*
 * Defines the contract for one remote action that takes a JSON request and completes through a
 * Kotlin Continuation, plus the preparation shared by calls made through startOperate. Control
 * passes from startOperate to OperationRunner.run, then to prepareRequest. prepareRequest
 * classifies the request by its method name as a read (QUERY) or a write (MUTATION) and writes
 * retryCount and operationType into it. Only then does the request go to the implementation's
 * start. So an implementation finds both fields in its request only when called through
 * startOperate or run, not when start is called directly.
 */
package com.lanreza.vidmate.dex.ut.operation;

import com.google.gson.JsonObject;
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper;
import com.lanreza.vidmate.dex.ut.util.JsonUtils;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Operation {


    /**
     * Callers should enter here, because the route through OperationRunner adds retryCount and
     * operationType before start sees the request. The caller's JsonObject itself is modified, so
     * a caller that reuses it will find both fields already set.
     */
    default Object startOperate(@NotNull JsonObject request, @NotNull Continuation<? super JsonObject> continuation) {
        return OperationRunner.run(this, request, continuation);
    }

    /**
     * Each action implements this. By the Kotlin continuation convention, it may return a result
     * at once, or return a suspension marker and later resume the continuation with the JsonObject
     * result.
     */
    @Nullable
    Object start(@NotNull JsonObject request, @NotNull Continuation<? super JsonObject> continuation);

    /**
     * A final holder of static helpers: the method-name classification table and the request
     * preparation that uses it.
     */
    final class OperationRunner {

        /**
         * The default retry count comes from the operation type: 2 for QUERY and 0 for MUTATION. A
         * write is therefore not sent again unless the caller asks for it.
         */
        private static JsonObject prepareRequest(Operation operation, JsonObject request) {
            OperationType type = resolveType(operation, request);
            int retryCount;
            if (type == OperationType.QUERY) {  // 查询类请求增加重试机制
                retryCount = 2;
            } else {
                retryCount = 0;
            }

            // A retryCount set by the caller overrides the default, which is passed to optInt as
            // the fallback.
            Integer retryCountProp = JsonUtils.optInt(request, "retryCount", retryCount);
            // A negative value is replaced by the default: a QUERY with retryCount -1 ends up with
            // 2, and a MUTATION with -1 ends up with 0. A QUERY with 5 keeps 5. Zero is kept, so 0
            // turns off retries even for a query.
            if (retryCountProp.intValue() < 0) {
                retryCountProp = null;
            }
            request.addProperty("retryCount", retryCountProp != null ? retryCountProp : Integer.valueOf(retryCount));
            // Stores the enum name, QUERY or MUTATION, as a string. Like the retryCount line, it
            // overwrites any value the caller had already put under this key.
            request.addProperty("operationType", type.name());
            return request;

        }

        /**
         * Returns start's result unchanged, so an immediate result or a suspension marker reaches
         * the caller exactly as start produced it. The continuation is passed through untouched.
         */
        @Nullable
        public static Object run(@NotNull Operation operation, @NotNull JsonObject request, @NotNull Continuation<? super JsonObject> callback) {
            Object result = operation.start(prepareRequest(operation, request), callback);
            return result;
        }

        /**
         * Looks up the type in a fixed table keyed by method name. The operation argument is not
         * used, so two operations with the same method name always get the same type.
         */
        private static OperationType resolveType(Operation operation, JsonObject request) {
            String method = RequestParamHelper.getMethodName(request);
            // A switch on a String throws NullPointerException if getMethodName returns null, so
            // every request passed here needs a method name.
            switch (method) {
                case "businessSupport":
                    return OperationType.QUERY;
                case "couLan":
                    return OperationType.QUERY;
                case "featured":
                    return OperationType.QUERY;
                case "featuredTab":
                    return OperationType.QUERY;
                case "guide":
                    return OperationType.QUERY;
                case "library":
                    return OperationType.QUERY;
                case "accountInfo":
                    return OperationType.QUERY;
                case "createChannel":
                    return OperationType.MUTATION;
                case "music.featured":
                    return OperationType.QUERY;
                case "music.albums":
                    return OperationType.QUERY;
                case "music.charts":
                    return OperationType.QUERY;
                case "music.library.likedAlbums":
                    return OperationType.QUERY;
                // Both spellings of the liked-albums name are listed, so either one is classed as
                // QUERY.
                case "music.library.liked_albums":
                    return OperationType.QUERY;
                case "music.playlist.updateLike":
                    return OperationType.MUTATION;
                case "video.commentList":
                    return OperationType.QUERY;
                case "video.addComment":
                    return OperationType.MUTATION;
                case "video.updateComment":
                    return OperationType.MUTATION;
                case "video.deleteComment":
                    return OperationType.MUTATION;
                case "video.commentReplyList":
                    return OperationType.QUERY;
                case "video.addCommentReply":
                    return OperationType.MUTATION;
                case "video.updateCommentReply":
                    return OperationType.MUTATION;
                case "video.likeComment":
                    return OperationType.MUTATION;
                case "video.dislikeComment":
                    return OperationType.MUTATION;
                case "video.playerInfo":
                    return OperationType.QUERY;
                case "video.htmlInfo":
                    return OperationType.QUERY;
                case "video.detailInfo":
                    return OperationType.QUERY;
                case "video.likeVideo":
                    return OperationType.MUTATION;
                case "video.relatedVideo":
                    return OperationType.QUERY;
                case "video.nextInfo":
                    return OperationType.QUERY;
                case "video.dislikeVideo":
                    return OperationType.MUTATION;
                // Download actions count as reads here, so they get retries by default.
                case "video.download":
                    return OperationType.QUERY;
                case "video.notInterested":
                    return OperationType.MUTATION;
                case "video.removeFromWatchLater":
                    return OperationType.MUTATION;
                case "video.addToWatchLater":
                    return OperationType.MUTATION;
                case "video.downloadClient":
                    return OperationType.QUERY;
                case "playlist.removeWatchLaterVideo":
                    return OperationType.MUTATION;
                case "search.associate":
                    return OperationType.QUERY;
                case "search.list":
                    return OperationType.QUERY;
                case "logEvent":
                    return OperationType.MUTATION;
                case "notification.list":
                    return OperationType.QUERY;
                case "notification.count":
                    return OperationType.QUERY;
                case "notification.record":
                    return OperationType.MUTATION;
                case "notification.hide":
                    return OperationType.MUTATION;
                case "notification.deleteComment":
                    return OperationType.MUTATION;
                case "notification.addComment":
                    return OperationType.MUTATION;
                case "notification.commentList":
                    return OperationType.QUERY;
                case "notification.addCommentReply":
                    return OperationType.MUTATION;
                case "notification.commentReplyList":
                    return OperationType.QUERY;
                case "notification.updateCommentReply":
                    return OperationType.MUTATION;
                case "notification.dislikeComment":
                    return OperationType.MUTATION;
                case "notification.updateComment":
                    return OperationType.MUTATION;
                case "notification.likeComment":
                    return OperationType.MUTATION;
                case "notification.stop":
                    return OperationType.MUTATION;
                case "channel.about":
                    return OperationType.QUERY;
                case "channel.subscribe":
                    return OperationType.MUTATION;
                case "channel.videoList":
                    return OperationType.QUERY;
                case "channel.home":
                    return OperationType.QUERY;
                case "channel.unsubscribe":
                    return OperationType.MUTATION;
                case "channel.channelList":
                    return OperationType.QUERY;
                case "channel.playlistList":
                    return OperationType.QUERY;
                case "subscription.videoList":
                    return OperationType.QUERY;
                case "subscription.channelList":
                    return OperationType.QUERY;
                case "explore.trending":
                    return OperationType.QUERY;
                case "explore.trendingTab":
                    return OperationType.QUERY;
                case "playlist.list":
                    return OperationType.QUERY;
                case "playlist.updatePlaylist":
                    return OperationType.MUTATION;
                case "playlist.addToNewPlaylist":
                    return OperationType.MUTATION;
                case "playlist.createQueue":
                    return OperationType.MUTATION;
                case "playlist.watchLaterList":
                    return OperationType.QUERY;
                case "playlist.updatePlaylistVideo":
                    return OperationType.MUTATION;
                case "playlist.removeLikeVideo":
                    return OperationType.MUTATION;
                case "playlist.detailInfo":
                    return OperationType.QUERY;
                case "playlist.likedList":
                    return OperationType.QUERY;
                case "history.list":
                    return OperationType.QUERY;
                case "history.updateWatchTime":
                    return OperationType.MUTATION;
                case "history.addToHistory":
                    return OperationType.MUTATION;
                case "history.clear":
                    return OperationType.MUTATION;
                case "history.switch":
                    return OperationType.MUTATION;
                case "history.removeHistoryVideo":
                    return OperationType.MUTATION;
                case "shorts.download":
                    return OperationType.QUERY;
                case "shorts.downloadPlayer":
                    return OperationType.QUERY;
                case "shorts.downloadItemWatch":
                    return OperationType.QUERY;
                case "shorts.detailInfo":
                    return OperationType.QUERY;
                case "shorts.reelWatch":
                    return OperationType.QUERY;
                case "shorts.list":
                    return OperationType.QUERY;
                case "shorts.likeVideo":
                    return OperationType.MUTATION;
                case "shorts.dislikeVideo":
                    return OperationType.MUTATION;
                case "shorts.indifferentVideo":
                    return OperationType.MUTATION;
                case "shorts.commentList":
                    return OperationType.QUERY;
                case "shorts.addComment":
                    return OperationType.MUTATION;
                case "shorts.deleteComment":
                    return OperationType.MUTATION;
                case "shorts.likeComment":
                    return OperationType.MUTATION;
                case "shorts.dislikeComment":
                    return OperationType.MUTATION;
                case "shorts.updateComment":
                    return OperationType.MUTATION;
                case "shorts.commentReplyList":
                    return OperationType.QUERY;
                case "shorts.addCommentReply":
                    return OperationType.MUTATION;
                case "shorts.updateCommentReply":
                    return OperationType.MUTATION;
                case "liveChat.sendMessage":
                    return OperationType.MUTATION;
                case "liveChat.moderate":
                    return OperationType.MUTATION;
                case "liveChat.submitReport":
                    return OperationType.MUTATION;
                case "playlist.deletePlaylist":
                    return OperationType.MUTATION;
                // Any name not listed, including a misspelled one, falls back to QUERY and gets
                // two retries by default. A new write action must be added above as MUTATION, or
                // it will be retried.
                default:
                    return OperationType.QUERY;
            }
        }

    }

    /**
     * QUERY marks reads, which default to two retries; MUTATION marks writes, which default to
     * none. prepareRequest stores the constant's name in the request.
     */
    enum OperationType {
        QUERY,
        MUTATION
    }
}
