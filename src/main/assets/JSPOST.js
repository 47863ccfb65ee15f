// Auto-login on the login pages (WebViewFragment.autoLoginOnWebView): post(path, params) sends
// params to path as a form POST, as the login page's own form would. The values come URL-encoded,
// as in the form body the app posts itself, so each is decoded once before the form encodes it.
function post(path, params) {
    var form = document.createElement("form");
    form.setAttribute("method", "post");
    form.setAttribute("action", path);
    for (var key in params) {
        if (params.hasOwnProperty(key)) {
            var field = document.createElement("input");
            field.setAttribute("type", "hidden");
            field.setAttribute("name", key);
            field.setAttribute("value", decodeURIComponent(String(params[key]).replace(/\+/g, " ")));
            form.appendChild(field);
        }
    }
    document.body.appendChild(form);
    form.submit();
}
