// The service bridge: runs a call in the service its bundle put in `services`, and carries
// native calls and their answers as wrapped texts ({"data": ..} or {"error": ..}).
var services = {};
var callbacks = {};
var nextCallback = 0;

function onerror(message, source, line, column, error) {
  NativeBridge.onJsError(String(message), String(source), String(line), String(column), JSON.stringify({data: String(error)}));
}

function onNativeFunResult(callbackId, wrapped) {
  var callback = callbacks[callbackId];
  delete callbacks[callbackId];
  callback(JSON.parse(wrapped));
}

function callService(channelId, name, params) {
  services[name](params, {
    call: function (fun, param, callback) {
      var callbackId = null;
      if (callback) {
        callbackId = "cb" + (++nextCallback);
        callbacks[callbackId] = callback;
      }
      return JSON.parse(NativeBridge.onCallNativeFun(channelId, "0", fun, callbackId, JSON.stringify({data: param})));
    },
    finish: function (result) {
      NativeBridge.onFinishServiceChannel(channelId, true, JSON.stringify({data: result}), null);
    },
    fail: function (error) {
      NativeBridge.onFinishServiceChannel(channelId, false, null, JSON.stringify({data: error}));
    }
  });
}

NativeBridge.onWebViewJsServiceBridgeReady();
var preload = JSON.parse(NativeBridge.getPreloadBundleIds());
for (var i = 0; i < preload.length; i++) {
  eval(NativeBridge.getBundleSrc(preload[i]));
}
NativeBridge.onWebViewJsBundleScriptsReady();
