package jp.co.valvilio.api.rae.globalpoint;

import e.b.e.n_2;
import e.b.e.o_2;
import e.b.e.p;
import e.b.e.t;

import java.lang.reflect.Type;
import java.util.Date;

public class RequestUtils$JstDateDeserializer implements o_2 {
    // Reads the element, then always ends by throwing a NullPointerException.
    public Date parseDate(p json) throws t {
        json.h();
        throw null;
    }

    @Override
    public Object deserialize(p json, Type typeOfT, n_2 context) throws t {
        // Type and context are ignored; the result comes from parseDate alone, whatever the target
        // type.
        return parseDate(json);
    }
}
