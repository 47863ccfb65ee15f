/*
 * Campaign list screen that hosts a CampaignFragment in campaign_fragment_container and takes
 * loaded campaigns through CampaignFragment.Listener. refresh is the central path. Its first call
 * adds the fragment. A later call either requests campaigns, when none are stored yet, or, when
 * frag.L() is true, hashes the list and rebuilds the fragment's adapters only if that hash
 * changed. onCampaignsLoaded stores both lists, marks the perks as viewed, refreshes and shows a
 * snack bar with the count of entry campaigns not yet entered. wasVisible records that the offline
 * view was showing during a refresh, and onRetry uses it to decide between refreshing and showing
 * the offline view again.
 */
package jp.co.valvilio.pointpartner.app.ui.campaign;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.base.points.app.adapter.CampaignAdapter;
import jp.co.base.points.app.adapter.SectionComparator;
import jp.co.base.points.app.adapter.SectionedAdapter;
import jp.co.base.points.app.ui.BaseActivity;
import jp.co.base.points.app.ui.NavigationItem;
import jp.co.base.points.app.ui.campaign.CampaignComparators;
import jp.co.base.points.app.ui.campaign.CampaignDateComparator;
import jp.co.base.points.app.ui.campaign.CampaignFragment;
import jp.co.base.points.app.ui.widget.SnackbarHelper;
import jp.co.base.points.app.util.AnalyticsTracker;
import jp.co.base.points.core.ServiceLocator;
import jp.co.base.points.core.util.NetworkUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignData;

public class CampaignActivity extends BaseActivity implements CampaignFragment.Listener {

    public CampaignFragment campaignFragment;
    public View campaignContainer;
    public List<CampaignData> otherCampaigns;
    public List<CampaignData> campaigns;

    // Remembers whether the offline view was shown during a refresh.
    public boolean wasVisible;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition when the screen closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry refreshes only if the offline view was not seen during a refresh and
        // campaignFragment.T0() is true; otherwise the flag is reset and the offline view is shown
        // again.
        if (!wasVisible && campaignFragment != null && campaignFragment.T0()) {
            refresh();
        } else {
            wasVisible = false;
            showOfflineView();
        }
    }

    @Override
    public void setupTracking() {
        AnalyticsTracker.getInstance().pageName = "Campaign-List";
        AnalyticsTracker.getInstance().screenName = "Campaign-List";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        campaignContainer = findViewById(R.id.campaign_fragment_container);
        setDrawerEnabled(false);
        setupToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.screen_campaigns));
        setNavigationVisible(true);
        setSelectedNavigationItem(NavigationItem.CAMPAIGN);
        if (needsReload) {
            needsReload = false;
        }
    }

    @Override
    public void onCampaignsLoaded(List<CampaignData> perks, List<CampaignData> otherCampaigns) {
        Context ctx = getBaseContext();
        // Only the perks list is marked VIEWED_BUT_NOT_CLICKED; otherCampaigns is not marked.
        addTask(ServiceLocator.INSTANCE.markCampaigns(ctx, perks, CampaignData.VIEWED_BUT_NOT_CLICKED));
        this.campaigns = perks;
        this.otherCampaigns = otherCampaigns;
        // The fields are assigned first because refresh reads this.campaigns and
        // this.otherCampaigns.
        refresh();
        // Counts campaigns whose status is "entry" and whose entry status is not "1": entry
        // statuses "1", "0" and null give a count of 2, because "1".equals(null) is false.
        int totalUnenteredCampaignCount = 0;
        for (CampaignData campaignData : campaigns) {
            if ("entry".equals(campaignData.getStatus())) {
                if (!"1".equals(campaignData.getEntryStatus())) {
                    totalUnenteredCampaignCount += 1;
                }
            }
        }
        int finalCampaignTotal = totalUnenteredCampaignCount;

        SnackbarHelper.make(campaignContainer,getString(R.string.campaign_number_of_unentered, finalCampaignTotal), 3*1000).show();
    }

    @Override
    public void refresh() {
        // Since && binds tighter than ||, the refresh goes ahead when campaignFragment.T0() is
        // true or the device is connected.
        if ((campaignFragment != null && campaignFragment.T0() || NetworkUtils.isConnected(this))) {
            // The flag is sticky: once the offline view has been seen it stays true until onRetry
            // clears it.
            wasVisible = wasVisible || (offlineView.getVisibility() == View.VISIBLE);
            super.refresh();
            if (campaignFragment != null) {
                CampaignFragment frag = campaignFragment;
                if (this.campaigns != null) {
                    List<CampaignData> campaignData = this.campaigns;
                    List<CampaignData> otherCampaigns = this.otherCampaigns;
                    // Stored data goes into the fragment only while frag.L() returns true;
                    // otherwise nothing in the list changes.
                    if (frag.L()) {
                        StringBuilder campaignBuilder = new StringBuilder();
                        for (CampaignData aCampaignData : campaignData) {
                            // Each campaign adds "link,entryStatus|", for example "a,1|", so a
                            // change in a link, an entry status or the order changes the hash.
                            String data = aCampaignData.getLink()
                                    .concat(",")
                                    .concat(aCampaignData.getEntryStatus())
                                    .concat("|");
                            campaignBuilder.append(data);
                        }
                        String campaignIds = "";
                        try {
                            MessageDigest digest = MessageDigest.getInstance("SHA-256");
                            digest.update(campaignBuilder.toString().getBytes());
                            // The raw digest bytes are turned into a String only for comparison.
                            // If SHA-256 is unavailable the hash stays "", and the empty lastHash
                            // check then forces a rebuild on every refresh.
                            campaignIds = new String(digest.digest());
                        } catch (NoSuchAlgorithmException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        frag.currentHash = campaignIds;
                        frag.contentView.E();

                        // Rebuild the list only when its content has changed
                        if (TextUtils.isEmpty(frag.lastHash) || !frag.lastHash.equals(frag.currentHash)) {
                            List<CampaignData> allList = new ArrayList<>();
                            List<CampaignData> priorityList = new ArrayList<>();


                            List<CampaignData> potentialSortedCampaigns = new ArrayList<>();
                            List<CampaignData> externalEntryCampaignList = new ArrayList<>();
                            List<CampaignData> notEntryCampaignList = new ArrayList<>();
                            List<CampaignData> alreadyEnterCampaignList = new ArrayList<>();

                            // Campaigns with a priority other than -1 that are not entered ("1")
                            // go first. The rest are split by status: "noentry", "externalentry",
                            // and "entry" with a non-empty id, split by entry status "1" into
                            // already-entered and otherwise potential. Any other campaign counts
                            // as potential. For example, priority 2, status "entry" and entry
                            // status "1" lands in the already-entered list.
                            for (CampaignData campaign : campaignData) {
                                if (campaign.getPriority() != -1 && !"1".equals(campaign.getEntryStatus())) {
                                    priorityList.add(campaign);
                                } else {
                                    if (campaign.getStatus().equals("noentry")) {
                                        notEntryCampaignList.add(campaign);
                                    } else if (campaign.getStatus().equals("externalentry")) {
                                        externalEntryCampaignList.add(campaign);
                                    } else if (!TextUtils.isEmpty(campaign.getId()) && campaign.getStatus().equals("entry")) {
                                        switch (campaign.getEntryStatus()) {
                                            case "1":
                                                alreadyEnterCampaignList.add(campaign);
                                                break;
                                            default:
                                                potentialSortedCampaigns.add(campaign);
                                                break;
                                        }
                                    } else {
                                        potentialSortedCampaigns.add(campaign);

                                    }
                                }
                            }
                            // The priority bucket uses the priority comparator; the other four
                            // buckets share one date comparator built from the fragment.
                            Collections.sort(priorityList, CampaignComparators.PRIORITY);
                            CampaignDateComparator dateComparator = new CampaignDateComparator(frag);
                            Collections.sort(potentialSortedCampaigns, dateComparator);
                            Collections.sort(externalEntryCampaignList, dateComparator);
                            Collections.sort(notEntryCampaignList, dateComparator);
                            Collections.sort(alreadyEnterCampaignList, dateComparator);
                            // Final order: priority, potential, external entry, no entry, already
                            // entered, and then the other campaigns.
                            allList.addAll(priorityList);
                            allList.addAll(potentialSortedCampaigns);
                            allList.addAll(externalEntryCampaignList);
                            allList.addAll(notEntryCampaignList);
                            allList.addAll(alreadyEnterCampaignList);
                            // When otherCampaigns is null or empty this block is skipped, and
                            // sectionAdapter.sections and otherCampaignsStart keep their previous
                            // values.
                            if (otherCampaigns != null && !otherCampaigns.isEmpty()) {
                                // The header's position is the number of campaigns in this app's
                                // list: with 5 such campaigns, the other campaigns start at 5 and
                                // the section is created with 5.
                                int sectionId = allList.size();
                                frag.campaignAdapter.otherCampaignsStart = sectionId;
                                allList.addAll(otherCampaigns);
                                List<SectionedAdapter.Section> sections =
                                        new ArrayList<>();
                                sections.add(new SectionedAdapter.Section(sectionId, frag.J(R.string.campaign_from_other_rakuten_groups)));
                                SectionedAdapter.Section[] sectionArray =
                                        new SectionedAdapter.Section[sections.size()];
                                SectionedAdapter sectionAdapter = frag.sectionAdapter;
                                SectionedAdapter.Section[] sortedSections = sections.toArray(sectionArray);
                                // Clearing the sections before adding them again keeps repeated
                                // rebuilds from stacking headers.
                                sectionAdapter.sections.clear();
                                Arrays.sort(sortedSections, new SectionComparator(sectionAdapter));
                                // Each earlier header moves later rows down by one. With the
                                // single section here the offset stays 0, so its sectionedPosition
                                // equals its firstPosition.
                                int offset = 0;
                                for (SectionedAdapter.Section section : sortedSections) {
                                    section.sectionedPosition = section.firstPosition + offset;
                                    sectionAdapter.sections.append(section.sectionedPosition, section);
                                    offset++;
                                }
                                sectionAdapter.notifyDataSetChanged();
                            }

                            CampaignAdapter adapter = frag.campaignAdapter;
                            // The adapter's items are replaced as a whole, then the adapter is
                            // notified.
                            adapter.items.clear();
                            adapter.items.addAll(allList);
                            adapter.notifyDataSetChanged();
                            // The hash is stored only after a rebuild, so the next refresh with
                            // identical data skips the rebuild.
                            frag.lastHash = frag.currentHash;
                        }
                        frag.contentView.Y();
                    }
                } else {
                    // With no stored campaigns yet, the fragment exists but has nothing to show,
                    // so campaigns are requested.
                    requestCampaigns();
                }
            } else {
                // The first refresh only creates and adds the fragment and shows no data. The
                // field is set even while finishing, but the transaction is committed only if the
                // activity is not finishing.
                campaignFragment = new CampaignFragment();
                if (!isFinishing()) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction =
                            fm.beginTransaction();
                    transaction.add(R.id.campaign_fragment_container, campaignFragment, null);
                    transaction.commit();
                }
            }
        } else {
            // Reached when campaignFragment.T0() is not true and there is no network connection.
            showOfflineView();
        }
    }
}
