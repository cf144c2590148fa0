services.x = function (params, channel) {
  channel.call("memoryStorePut", {key: "q", value: params.q});
  channel.call("diskStoreSet", {key: "q", value: [params.q]});
  channel.finish({code: 200, msg: "ok", data: {
    pkg: channel.call("getAppPackageName", null).data,
    memory: channel.call("memoryStoreGet", "q").data,
    disk: channel.call("diskStoreRemove", "q").data,
    removed: channel.call("diskStoreGet", "q").data
  }});
};

services.http = function (params, channel) {
  channel.call("httpAsync", {url: params.url}, function (answer) {
    channel.finish({code: answer.data.code, data: JSON.parse(answer.data.response)});
  });
};

services.variableParams = function (params, channel) {
  channel.finish({code: 200, msg: "js", data: {content: {by: params.by, hl: params.language}}});
};

services["search.associate"] = function (params, channel) {
  channel.finish({code: 200, msg: "js", data: {content: [params.keyword + " by " + params.by]}});
};

services.boom = function () {
  noSuchFunction();
};

services.fail = function (params, channel) {
  channel.fail({message: "refused", reason: params.why});
};

services.errors = function (params, channel) {
  channel.finish({
    unknown: channel.call("noSuchFun", 1).error.message,
    badParam: channel.call("getCookie", {}).error.name
  });
};

services.guide = function () {};

services["video.detailInfo"] = function (params, channel) {
  channel.finish({code: 200, data: {content: params.serviceName}});
};
