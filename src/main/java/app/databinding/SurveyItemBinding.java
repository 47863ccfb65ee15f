/*
 * Holds the views of one survey list row and three bound variables, a click listener, a
 * SurveyResponse and a title string, each with an abstract setter that a subclass implements to
 * store the value and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse;

public abstract class SurveyItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView completedBadge;

  @NonNull
  public final ImageView newBadge;

  @NonNull
  public final TextView surveyName;

  @NonNull
  public final TextView terminatedBadge;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView surveyInvestPoint;

  /**
   * These three variables start null until their setters run; the subclass reads them when it
   * writes the views.
   */
  @Nullable
  public View.OnClickListener mClickListener;

  @Nullable
  public SurveyResponse mSurveyResponse;

  @Nullable
  public String mSurveyTitle;

  /**
   * Takes eleven views but keeps eight; the end-time header, the invest-point header and the
   * separator are passed in and not stored, so this class cannot reach them.
   */
  public SurveyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ConstraintLayout itemLayout, TextView completedBadge,
      TextView surveyEndTimeHeader, TextView surveyInvestPoint, TextView surveyInvestPointHeader,
      ImageView newBadge, TextView surveyName, View surveySeparator, TextView terminatedBadge,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.itemLayout = itemLayout;
    this.completedBadge = completedBadge;
    this.newBadge = newBadge;
    this.surveyName = surveyName;
    this.terminatedBadge = terminatedBadge;
    this.titleText = titleText;
    this.surveyInvestPoint = surveyInvestPoint;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setSurveyResponse(@Nullable SurveyResponse surveyResponse);

  public abstract void setSurveyTitle(@Nullable String surveyTitle);
}
