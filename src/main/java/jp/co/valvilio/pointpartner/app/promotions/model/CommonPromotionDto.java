/*
 * Adds nothing to PromotionDto and only forwards the text and both dates to the parent.
 */
package jp.co.valvilio.pointpartner.app.promotions.model;

public class CommonPromotionDto extends PromotionDto {

    public CommonPromotionDto(String text, String StartDate, String EndDate) {
        super(text, StartDate, EndDate);
    }
}
