package app.sms.auth;

import java.lang.reflect.Type;

/**
 * Builds an AuthResult field by field from the status response.
 */
public final class StatusResponseDeserializer implements e.b.e.o_2 {

    public static final StatusResponseDeserializer INSTANCE = new StatusResponseDeserializer();

    @Override
    public final Object deserialize(e.b.e.p json, Type typeOfT, e.b.e.n_2 context) {
        e.b.e.s jsonObject = json.f();

        AuthResult result = new AuthResult();

        if (jsonObject.m("result_status")) {
            result.setResultStatus(jsonObject.k("result_status").h());
        }

        if (jsonObject.m("result_detail")) {
            // Only the first element is kept; an empty array leaves resultDetail null.
            e.b.e.m_2 array = jsonObject.k("result_detail").e();
            if (array.size() > 0) {
                result.setResultDetail(array.j(0).h());
            }
        }

        // A blank auth_status stays null, so callers never see an empty string.
        result.setAuthStatus(null);
        if (jsonObject.m("auth_status") && !jsonObject.k("auth_status").h().isEmpty()) {
            result.setAuthStatus(jsonObject.k("auth_status").h());
        }

        // A missing lock_type becomes an empty string rather than null.
        result.setLockType(
                jsonObject.m("lock_type")
                        ? jsonObject.k("lock_type").h()
                        : ""
        );

        return result;
    }
}
