package app.sms.auth;

import java.lang.reflect.Type;

/**
 * Here result_status and result_detail are objects whose "value" field holds the text; a missing
 * "value" gives null.
 */
public final class ValueResponseDeserializer implements e.b.e.o_2 {
    public static final ValueResponseDeserializer INSTANCE = new ValueResponseDeserializer();

    @Override
    public final Object deserialize(e.b.e.p json, Type typeOfT, e.b.e.n_2 context) {
        e.b.e.s jsonObject = json.f();

        AuthResult result = new AuthResult();

        if (jsonObject.m("result_status")) {
            e.b.e.h0.v.e_2 node = jsonObject.a.c("result_status");
            e.b.e.s valueObject = (e.b.e.s) (node != null ? node.l : null);
            result.setResultStatus(
                    valueObject.m("value")
                            ? valueObject.k("value").h()
                            : null
            );
        }

        if (jsonObject.m("result_detail")) {
            e.b.e.h0.v.e_2 node = jsonObject.a.c("result_detail");
            e.b.e.s valueObject = (e.b.e.s) (node != null ? node.l : null);
            result.setResultDetail(
                    valueObject.m("value")
                            ? valueObject.k("value").h()
                            : null
            );
        }

        // A blank auth_status stays null, so callers never see an empty string.
        result.setAuthStatus(null);
        if (jsonObject.m("auth_status") && !jsonObject.k("auth_status").h().isEmpty()) {
            result.setAuthStatus(jsonObject.k("auth_status").h());
        }

        // Only this deserializer fills lock_countdown; when it is absent the value is 0.
        result.setLockCountdown(
                jsonObject.m("lock_countdown")
                        ? jsonObject.k("lock_countdown").d()
                        : 0
        );

        result.setLockType(
                jsonObject.m("lock_type")
                        ? jsonObject.k("lock_type").h()
                        : ""
        );

        return result;
    }
}
