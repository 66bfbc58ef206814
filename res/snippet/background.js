chrome.app.runtime.onLaunched.addListener(function() {
  chrome.app.window.create('main.html', { innerBounds: { width: [WIDTH], height: [HEIGHT] } });
});
