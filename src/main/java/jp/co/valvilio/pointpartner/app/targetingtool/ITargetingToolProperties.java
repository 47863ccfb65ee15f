/*
 * Common view of a parsed content item: a numeric id and priority.
 */
package jp.co.valvilio.pointpartner.app.targetingtool;

public interface ITargetingToolProperties {

    int getId();
    int getPriority();

}
