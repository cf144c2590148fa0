function onerror(message, source, line, column, error) {
  NativeBridge.onJsError(String(message), String(source), String(line), String(column), JSON.stringify({data: String(error)}));
}
noSuchFunction();
