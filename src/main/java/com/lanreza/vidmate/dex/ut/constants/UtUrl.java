/*
 * Collects the request addresses the program uses as string constants on an interface, which makes
 * them implicitly public, static and final and usable from any class. Many entries are prefixes
 * rather than full addresses: they end in an open query parameter or a bare question mark, and the
 * caller appends the value. Three entries near the end are format templates filled with
 * String.format. The groups cover the mobile host, the desktop host, the music subdomain and a few
 * outside ad services.
 */
package com.lanreza.vidmate.dex.ut.constants;

public interface UtUrl {

    String URL_YTB_LOGOUT = "https://m.youtube.com/logout?continue=https%3A%2F%2Fm.youtube.com%3Fnoapp%3D1&service=youtube";


    String URL_MOBILE_HOME_PAGE = "https://m.youtube.com/";
    /**
     * The pbj=1 entries are complete and used as written. Several of the channel ids in these
     * paths appear again in the load-more and desktop channel entries below, so changing one entry
     * does not change the others.
     */
    String URL_MOBILE_FEATURED = "https://m.youtube.com/?pbj=1";
    String URL_MOBILE_SPORTS_CHANNEL = "https://m.youtube.com/channel/UCEgdi0XIXXZ-qJOFPf4JSKw?pbj=1";
    String URL_MOBILE_NEWS_CHANNEL = "https://m.youtube.com/channel/UCYfdidRxbB8Qhf0Nx7ioOYw?pbj=1";
    String URL_MOBILE_MUSIC_CHANNEL = "https://m.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ?pbj=1";
    String URL_MOBILE_GAMING_CHANNEL = "https://m.youtube.com/gaming?pbj=1";
    String URL_MOBILE_SUBSCRIPTIONS = "https://m.youtube.com/feed/subscriptions?pbj=1";


    /**
     * Load-more prefixes: the first ends in key= and the channel ones in ctoken=. The caller
     * concatenates the key or token directly after them, with no separator added.
     */
    String URL_MOBILE_FEATURED_LOAD_MORE = "https://m.youtube.com/youtubei/v1/browse?key=";
    String URL_MOBILE_SPORTS_CHANNEL_LOAD_MORE = "https://m.youtube.com/channel/UCEgdi0XIXXZ-qJOFPf4JSKw/featured?ctoken=";
    String URL_MOBILE_NEWS_CHANNEL_LOAD_MORE = "https://m.youtube.com/newucnews/featured?ctoken=";
    String URL_MOBILE_MUSIC_CHANNEL_LOAD_MORE = "https://m.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ/featured?ctoken=";
    String URL_MOBILE_GAMING_CHANNEL_LOAD_MORE = "https://m.youtube.com/channel/UCOpNcN46UbXVtpKMrmU4Abg/featured?ctoken=";


    /**
     * The service_ajax entries name their action in the fixed name parameter, so the address is
     * already complete and nothing is appended to it.
     */
    String URL_MOBILE_WATCH_LATER = "https://m.youtube.com/service_ajax?name=playlistEditEndpoint";


    String URL_YTB_BUSINESS_WATCH_LATER = "https://www.youtube.com/service_ajax?name=playlistEditEndpoint";
    String URL_YTB_BUSINESS_LIKE = "https://www.youtube.com/service_ajax?name=likeEndpoint";
    String URL_YTB_BUSINESS_CLEAN_HISTORY = "https://www.youtube.com/service_ajax?name=feedbackEndpoint";

    String URL_YTB_HOME_PAGE_NEW = "https://www.youtube.com/new?optin=true";
    String URL_YTB_HOME_PAGE = "https://www.youtube.com";
    /**
     * The youtubei/v1 entries end in key= and expect the key value to be appended.
     * URL_MUSIC_GET_ADD_TO_PLAYLIST and URL_LOG_EVENT put alt=json before key=, so appending still
     * works the same way for them.
     */
    String URL_MUSIC_BASE = "https://music.youtube.com/youtubei/v1/browse?key=";
    String URL_BASE = "https://www.youtube.com/youtubei/v1/browse?key=";
    String URL_DETAIL_NEXT = "https://www.youtube.com/youtubei/v1/next?key=";
    /**
     * URL_DETAIL_PLAYER and URL_VIDEO_PLAYER hold the same string but are separate constants, so
     * editing one leaves the other unchanged. The same holds for URL_YTB_PLAYLIST_DETAIL and
     * URL_YTB_WATCH_LIST.
     */
    String URL_DETAIL_PLAYER = "https://www.youtube.com/youtubei/v1/player?key=";
    String URL_VIDEO_PLAYER = "https://www.youtube.com/youtubei/v1/player?key=";
    String URL_REEL_ITEM_WATCH = "https://www.youtube.com/youtubei/v1/reel/reel_item_watch?key=";
    String URL_REEL_WATCH_SEQUENCE = "https://www.youtube.com/youtubei/v1/reel/reel_watch_sequence?key=";
    String URL_GUIDE = "https://www.youtube.com/youtubei/v1/guide?key=";
    String URL_GET_ADD_TO_PLAYLIST = "https://www.youtube.com/youtubei/v1/playlist/get_add_to_playlist?key=";
    String URL_FEED_BACK = "https://www.youtube.com/youtubei/v1/feedback?key=";
    String URL_SEARCH = "https://www.youtube.com/youtubei/v1/search?key=";
    String URL_EDIT_PLAYLIST = "https://www.youtube.com/youtubei/v1/browse/edit_playlist?key=";
    String URL_CREATE_PLAYLIST = "https://www.youtube.com/youtubei/v1/playlist/create?key=";
    String URL_MUSIC_PLAYER = "https://music.youtube.com/youtubei/v1/player?key=";
    String URL_MUSIC_NEXT = "https://music.youtube.com/youtubei/v1/next?key=";
    String URL_MUSIC_SEARCH = "https://music.youtube.com/youtubei/v1/search?key=";
    String URL_MUSIC_SEARCH_SUGGESTIONS = "https://music.youtube.com/youtubei/v1/music/get_search_suggestions?key=";
    String URL_MUSIC_GET_ADD_TO_PLAYLIST = "https://music.youtube.com/youtubei/v1/playlist/get_add_to_playlist?alt=json&key=";
    String URL_UNSEEN_COUNT = "https://www.youtube.com/youtubei/v1/notification/get_unseen_count?key=";
    String URL_NOTIFICATION_MENU = "https://www.youtube.com/youtubei/v1/notification/get_notification_menu?key=";
    String URL_LOG_EVENT = "https://www.youtube.com/youtubei/v1/log_event?alt=json&key=";
    String URL_YTB_ACCOUNT = "https://www.youtube.com/youtubei/v1/account/account_menu?key=";
    String URL_YTB_LOAD_MORE = "https://www.youtube.com/browse_ajax?ctoken=";
    /**
     * This entry and the playlist entries below end in a bare question mark, so the caller
     * supplies the whole query string as name=value pairs joined with &.
     */
    String URL_YTB_VIDEO_DETAIL = "https://www.youtube.com/watch?";
    String URL_YTB_VIDEO_PLAYLIST = "https://www.youtube.com/service_ajax?name=addToPlaylistServiceEndpoint";
    String URL_YTB_PLAYLIST_DETAIL = "https://www.youtube.com/playlist?";
    String URL_YTB_WATCH_LIST = "https://www.youtube.com/playlist?";
    String URL_YTB_MUSIC_HOME_PAGE = "https://music.youtube.com/";
    String URL_YTB_FEATURED = "https://www.youtube.com/?pbj=1";
    String URL_YTB_GUIDE = "https://www.youtube.com/guide_ajax?action_load_guide=1";
    String URL_YTB_SPORTS = "https://www.youtube.com/channel/UCEgdi0XIXXZ-qJOFPf4JSKw?pbj=1";
    String URL_YTB_NEWS = "https://www.youtube.com/channel/UCYfdidRxbB8Qhf0Nx7ioOYw?pbj=1";
    String URL_YTB_GAMING = "https://www.youtube.com/channel/UCOpNcN46UbXVtpKMrmU4Abg?pbj=1";
    String URL_YTB_MUSIC = "https://www.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ?pbj=1";
    String URL_YTB_SUBSCRIPTION = "https://www.youtube.com/feed/subscriptions";
    String URL_YTB_HISTORY = "https://www.youtube.com/feed/history?pbj=1";
    String URL_YTB_CHANNELS = "https://www.youtube.com/feed/channels/?pbj=1";
    String URL_YTB_SUBSCRIBE = "https://www.youtube.com/service_ajax?name=subscribeEndpoint";
    String URL_YTB_UNSUBSCRIBE = "https://www.youtube.com/service_ajax?name=unsubscribeEndpoint";
    String URL_ASSOCIATE_SEARCH = "https://clients1.google.com/complete/search?";
    String URL_SHORTS_DETAIL = "https://www.youtube.com/shorts";
    /**
     * Ends in search_query=, so the appended search text must already be URL-encoded; a raw space
     * or & would break the parameter or split it in two.
     */
    String MOBILE_SEARCH_URL = "https://m.youtube.com/results?search_query=";
    String MOBILE_SEARCH_MORE_URL = "https://m.youtube.com/youtubei/v1/search?key=";


    /**
     * Ad-service endpoints on outside hosts; they are not related to the video addresses above.
     */
    String MINTEGRAL_URL = "https://online.rayjump.com/openapi/ads";
    String APPNEXT_URL = "https://global.appnext.com/offerWallApi.aspx";
    String MOBPOWER_URL = "https://api.mcoreads.com/online/v1";

    String adYoumiUrl = "https://ads.example/v1/olc/ads";
    String YOUAPPI_URL = "https://onlineapi.youappi.com/online";
    /**
     * For these templates, String.format(template, id) puts the id in place of %s. The interface
     * template also carries fixed hl, el, asv and sts values, which are sent exactly as written.
     */
    String videoItemInterfaceUrl = "https://www.youtube.com/get_video_info?video_id=%s&asv=3&el=detailpage&hl=en_US&sts=16230";
    String videoItemHtmlUrl = "https://www.youtube.com/watch?v=%s";
    String videoItemMobileUrl = "https://m.youtube.com/watch?v=%s";
}
