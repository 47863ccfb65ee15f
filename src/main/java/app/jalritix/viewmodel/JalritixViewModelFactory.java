package app.jalritix.viewmodel;

import lifecycle.scope.e0;
import lifecycle.scope.g0;

import e.a.c.p;

import app.promo.PromoSdk;

import jp.co.valvilio.pointpartner.app.jalritix.dao.IRegularJalritixDao;
import jp.co.valvilio.pointpartner.app.jalritix.dao.NLBJalritixDaoImpl;
import jp.co.valvilio.pointpartner.app.jalritix.dao.RegularJalritixDaoImpl;
import jp.co.valvilio.pointpartner.app.targetingtool.ITargetingToolDao;
import jp.co.valvilio.pointpartner.app.targetingtool.TargetingToolDaoImpl;
import jp.co.valvilio.pointpartner.lib.constants.ApiConstants;

/**
 * Builds the targeting and regular DAOs once, on the PromoSdk request queue, and shares them with
 * every JalritixListViewModel this factory creates.
 */
public class JalritixViewModelFactory extends g0.d_2 {
    public final ITargetingToolDao targetingDao;
    public final IRegularJalritixDao regularDao;
    public JalritixViewModelFactory() {
        p requestQueue = PromoSdk.instance.getRequestQueue();
        String appKey = ApiConstants.APP_KEY;
        this.targetingDao = new TargetingToolDaoImpl(requestQueue, "app_jalritix");
        this.regularDao = new RegularJalritixDaoImpl(requestQueue);
    }
    @Override
    public <T extends e0> T a(Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, and the checks run in order, so a request for
        // a shared supertype yields an JalritixListViewModel.
        if (modelClass.isAssignableFrom(JalritixListViewModel.class)) {
            return (T) new JalritixListViewModel(targetingDao, regularDao);
        }
        if (modelClass.isAssignableFrom(NlbJalritixViewModel.class)) {
            // Each NlbJalritixViewModel gets its own new DAO.
            return (T) new NlbJalritixViewModel(new NLBJalritixDaoImpl());
        }
        // Any other class is rejected.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
