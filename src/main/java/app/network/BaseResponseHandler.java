package app.network;

import c.d.a.a.g_2;

import org.apache.http.Header;

public abstract class BaseResponseHandler extends g_2 {

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void b(int count) {

    }

    @Override
    public void b(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
