/*
 * Maps a content id to the class Gson should build and to an empty list for parsed items. Only
 * "app_promotion" and "app_jalritix" are known.
 */
package jp.co.valvilio.pointpartner.app.targetingtool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.pointpartner.app.jalritix.model.TargetingToolJalritixDto;
import jp.co.valvilio.pointpartner.app.promotions.model.TargetingToolPromotionDto;

public class TargetingToolDtoFactory {

    public static Type getDtoType(String contentId) {
        switch (contentId) {
            case "app_promotion":
                return TargetingToolPromotionDto.class;

            case "app_jalritix":
                return TargetingToolJalritixDto.class;
        }
        // Any other id yields null, and a null id throws NullPointerException in the string
        // switch.
        return null;
    }

    public static List<? extends ITargetingToolProperties> getListType(String contentId) {
        switch (contentId) {
            case "app_promotion":
                // Returns a new list on every call, so callers can fill it without sharing it.
                return new ArrayList<TargetingToolPromotionDto>();

            case "app_jalritix":
                return new ArrayList<TargetingToolJalritixDto>();
        }
        return null;
    }

}
