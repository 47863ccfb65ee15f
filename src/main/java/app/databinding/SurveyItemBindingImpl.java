/*
 * Binds one survey row from a SurveyResponse, a title string and a click listener. Each setter
 * stores its value and sets its own bit in mDirtyFlags (response 0x1, listener 0x2, title 0x4),
 * while invalidateAll sets 0x8 to mean everything; executeBindings snapshots and clears the bits,
 * then updates only the views whose variable bit or 0x8 is present. Response fields drive the
 * invest-point text, the title text and the visibility of four views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.valvilio.pointpartner.app.R;

@SuppressWarnings("unchecked")
public class SurveyItemBindingImpl extends SurveyItemBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The two headers and the separator have no binding expression, so they take slots 8 to 10 of
    // the eleven-slot array after the tagged views in slots 0 to 7.
    sViewsWithIds.put(R.id.survey_end_time_header, 8);
    sViewsWithIds.put(R.id.survey_invest_point_header, 9);
    sViewsWithIds.put(R.id.survey_separator, 10);
  }

  public SurveyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  private SurveyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[10]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags on the eight views that carry bindings once they have been found.
    this.completedBadge.setTag(null);
    this.container.setTag(null);
    this.itemLayout.setTag(null);
    this.newBadge.setTag(null);
    this.surveyName.setTag(null);
    this.terminatedBadge.setTag(null);
    this.titleText.setTag(null);
    this.surveyInvestPoint.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Dispatches by variable id: 2 to the title, 3 to the response, 4 to the listener; any other
    // id returns false.
    boolean variableSet = true;
    if (2 == variableId) {
      setSurveyTitle((java.lang.String) variable);
    }
    else if (3 == variableId) {
      setSurveyResponse((jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse) variable);
    }
    else if (4 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

    @Override
    public void setSurveyTitle(@Nullable java.lang.String Survey_title) {
        this.mSurveyTitle = Survey_title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setSurveyResponse(@Nullable jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse Survey_response) {
        this.mSurveyResponse = Survey_response;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse surveyResponse = mSurveyResponse;
    android.view.View.OnClickListener clickListener = mClickListener;
    java.lang.String surveyTitle = mSurveyTitle;
    java.lang.String surveyResponseName = null;
    boolean surveyResponseShowNew = true;
    boolean surveyResponseIsAnswered0 = false;
    int surveyResponseTerminationType1Visibility = 0;
    int surveyResponseTerminationType2Visibility = 0;
    int surveyResponseIsAnswered1Visibility = 0;
    java.lang.String surveyInvestPointText = null;

    // Mask 0x9 covers the response bit and the full-rebind bit. A null response leaves all three
    // integers at 0, so both termination checks fail and isAnswered counts as 0.
    if ((dirtyFlags & 0x9L) != 0) {
        int surveyResponseInvestPoints = 0;
        int surveyResponseTerminationType = 0;
        int surveyResponseIsAnswered = 0;
        if (surveyResponse != null) {
            // read surveyResponse.investPoints
            surveyResponseInvestPoints = surveyResponse.getInvestPoints();
            // read surveyResponse.terminationType
            surveyResponseTerminationType = surveyResponse.getTerminationType();
            // read surveyResponse.isAnswered
            surveyResponseIsAnswered = surveyResponse.getIsAnswered();
            // read surveyResponse.name
            surveyResponseName = surveyResponse.getName();
        }
        // The point count is formatted into the string resource even when it is the default 0.
        surveyInvestPointText = surveyInvestPoint.getResources().getString(R.string.survey_invest_points, surveyResponseInvestPoints);
        boolean surveyResponseTerminationType1 = surveyResponseTerminationType == 1;
        boolean surveyResponseTerminationType2 = surveyResponseTerminationType == 2;
        surveyResponseIsAnswered0 = surveyResponseIsAnswered == 0;
        boolean surveyResponseIsAnswered1 = surveyResponseIsAnswered == 1;
        // Bits 0x40 to 0x800 only record, in the local copy, which branch of each check was taken;
        // bit 0x20 (isAnswered is 0) is the one the next check reads.
        dirtyFlags |= surveyResponseTerminationType1 ? 0x80L : 0x40L;
        dirtyFlags |= surveyResponseTerminationType2 ? 0x200L : 0x100L;
        dirtyFlags |= surveyResponseIsAnswered0 ? 0x20L : 0x10L;
        dirtyFlags |= surveyResponseIsAnswered1 ? 0x800L : 0x400L;
        // Example: terminationType 1 shows terminatedBadge, terminationType 2 shows surveyName,
        // and isAnswered 1 shows container; any other value gives GONE for that view.
        surveyResponseTerminationType1Visibility = surveyResponseTerminationType1 ? android.view.View.VISIBLE : android.view.View.GONE;
        surveyResponseTerminationType2Visibility = surveyResponseTerminationType2 ? android.view.View.VISIBLE : android.view.View.GONE;
        surveyResponseIsAnswered1Visibility = surveyResponseIsAnswered1 ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    // isNew is only read for unanswered surveys (flag 0x20)
    if ((dirtyFlags & 0x20L) == 0 || (surveyResponse != null ? surveyResponse.getIsNew() : 0) != 1) {
        // Reached when this pass did not find isAnswered equal to 0, or when isNew is not 1, with
        // a null response counting as 0.
        surveyResponseShowNew = false;
    }
    int newBadgeVisibility = 0;
    if ((dirtyFlags & 0x9L) != 0) {
        // Repeats the unanswered check inside the response block, so the badge can only show when
        // isAnswered is 0 and isNew is 1. Example: isAnswered 1 with isNew 1 keeps newBadge GONE.
        if (!surveyResponseIsAnswered0) {
            surveyResponseShowNew = false;
        }
        dirtyFlags |= surveyResponseShowNew ? 0x2000L : 0x1000L;
        newBadgeVisibility = surveyResponseShowNew ? android.view.View.VISIBLE : android.view.View.GONE;
    }

        if ((dirtyFlags & 0x9L) != 0) {
            // container, surveyName and terminatedBadge take their visibility from the answered
            // and termination checks; titleText shows the response name, which is null when the
            // response is null.
            this.container.setVisibility(surveyResponseIsAnswered1Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surveyInvestPoint, surveyInvestPointText);
            this.newBadge.setVisibility(newBadgeVisibility);
            this.surveyName.setVisibility(surveyResponseTerminationType2Visibility);
            this.terminatedBadge.setVisibility(surveyResponseTerminationType1Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, surveyResponseName);
        }
        // Mask 0xa: the listener is attached when it changed or on a full rebind; passing null
        // clears any earlier listener.
        if ((dirtyFlags & 0xaL) != 0) {
            this.itemLayout.setOnClickListener(clickListener);
        }
        // Mask 0xc: completedBadge shows the surveyTitle string, not a value read from the
        // response.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.completedBadge, surveyTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
