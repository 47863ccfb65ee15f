package jp.co.valvilio.pointpartner.app.jalritix.dao;

import java.util.List;

import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;

/**
 * Messages of the information screen for users who are not logged in.
 */
public interface IJalritixDao {

    void fetchJalritix(Callback callback);

    interface Callback {
        void onSuccess(List<JalritixDto> data);

        void onError(Error error);
    }
}
