package jp.co.valvilio.api.core;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the app's Volley requests. The URL is either set whole ({@link #setUrl}) or made of a
 * domain and a path; query parameters are appended to it, body parameters are sent form-encoded
 * (subclasses that send another body override getBody). Subclasses turn the decoded body into the
 * result in {@link #parseResponse(String)}; whatever it throws is delivered to the error listener.
 */
public abstract class BaseRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private int method = Method.GET;
    private String url;
    private String domain;
    private String urlPath;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private final Map<String, String> queryParams = new LinkedHashMap<>();

    public BaseRequest(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, null, errorListener);
        this.listener = listener;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public int getMethod() {
        return method;
    }

    /**
     * A whole URL; it takes the place of domain and path.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * The path below the domain, with or without a leading slash.
     */
    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    @Override
    public String getUrl() {
        String base = url;
        if (base == null) {
            String path = urlPath == null ? "" : urlPath;
            base = (domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain)
                    + (path.startsWith("/") ? path : "/" + path);
        }
        if (queryParams.isEmpty()) {
            return base;
        }
        Uri.Builder builder = Uri.parse(base).buildUpon();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * A null value takes the parameter out.
     */
    public void setBodyParam(String name, Object value) {
        if (value == null) {
            bodyParams.remove(name);
        } else {
            bodyParams.put(name, String.valueOf(value));
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return bodyParams;
    }

    /**
     * A null value takes the parameter out.
     */
    public void setQueryParam(String name, String value) {
        if (value == null) {
            queryParams.remove(name);
        } else {
            queryParams.put(name, value);
        }
    }

    @Override
    public BaseRequest<T> setTag(Object tag) {
        super.setTag(tag);
        return this;
    }

    /**
     * Adds this request to the queue.
     */
    public BaseRequest<T> queue(RequestQueue requestQueue) {
        requestQueue.add(this);
        return this;
    }

    /**
     * The charset named in the Content-Type header, UTF-8 when it names none.
     */
    public Charset getResponseCharset(NetworkResponse response) {
        return Charset.forName(HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
    }

    /**
     * Decodes the body with the response's charset and parses it.
     */
    public T parseResponse(NetworkResponse response) throws Exception {
        return parseResponse(new String(response.data, getResponseCharset(response)));
    }

    public abstract T parseResponse(String response) throws Exception;

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(parseResponse(response), HttpHeaderParser.parseCacheHeaders(response));
        } catch (VolleyError e) {
            return Response.error(e);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
