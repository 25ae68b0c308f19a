// Stand-in for the recipient chips library (AOSP frameworks/opt/chips, package com.android.ex.chips),
// which no registry serves in the form the app's fork uses: only the members the app calls.
package com.android.ex.chips;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drop-down adapter of recipient suggestions. Entries are grouped by contact (first-level entry then
 * the contact's other destinations), followed by entries not tied to a contact, capped at the
 * preferred result count. Subclasses supply the suggestions through their filter, using
 * putOneEntry, constructEntryList and updateEntries; the default filter matches the entries already
 * shown against the typed text.
 */
public class BaseRecipientAdapter extends BaseAdapter implements Filterable {

    /** Query mode: e-mail addresses. */
    public static final int QUERY_TYPE_EMAIL = 0;
    /** Query mode: phone numbers. */
    public static final int QUERY_TYPE_PHONE = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mPreferredMaxResultCount;
    private final int mQueryType;

    protected LinkedHashMap<Long, List<RecipientEntry>> mEntryMap;
    protected List<RecipientEntry> mNonAggregatedEntries;
    protected Set<String> mExistingDestinations;

    private List<RecipientEntry> mEntries = Collections.emptyList();
    /** Entries kept on screen while a new query runs, so the list does not flicker empty. */
    private List<RecipientEntry> mTempEntries;

    public BaseRecipientAdapter(Context context, int preferredMaxResultCount, int queryMode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPreferredMaxResultCount = preferredMaxResultCount;
        mQueryType = queryMode;
    }

    public Context getContext() {
        return mContext;
    }

    public int getQueryType() {
        return mQueryType;
    }

    /** A row read from the data source, before it becomes a RecipientEntry. */
    protected static class TemporaryEntry {
        public final String displayName;
        public final String destination;
        public final int destinationType;
        public final String destinationLabel;
        public final long contactId;
        public final long dataId;
        public final String thumbnailUriString;
        public final int displayNameSource;
        public final boolean isGalContact;

        public TemporaryEntry(String displayName, String destination, int destinationType, String destinationLabel,
                long contactId, long dataId, String thumbnailUriString, int displayNameSource, boolean isGalContact) {
            this.displayName = displayName;
            this.destination = destination;
            this.destinationType = destinationType;
            this.destinationLabel = destinationLabel;
            this.contactId = contactId;
            this.dataId = dataId;
            this.thumbnailUriString = thumbnailUriString;
            this.displayNameSource = displayNameSource;
            this.isGalContact = isGalContact;
        }
    }

    /** What a filter run hands from the worker thread to publishResults. */
    protected static class DefaultFilterResult {
        public final List<RecipientEntry> entries;
        public final LinkedHashMap<Long, List<RecipientEntry>> entryMap;
        public final List<RecipientEntry> nonAggregatedEntries;
        public final Set<String> existingDestinations;
        public final List<?> paramsList;

        public DefaultFilterResult(List<RecipientEntry> entries, LinkedHashMap<Long, List<RecipientEntry>> entryMap,
                List<RecipientEntry> nonAggregatedEntries, Set<String> existingDestinations, List<?> paramsList) {
            this.entries = entries;
            this.entryMap = entryMap;
            this.nonAggregatedEntries = nonAggregatedEntries;
            this.existingDestinations = existingDestinations;
            this.paramsList = paramsList;
        }
    }

    /**
     * Adds one row: skipped when its destination is already listed; else appended to the list of
     * entries without a contact, or to its contact's group (the first of a group is top level).
     */
    protected static void putOneEntry(TemporaryEntry entry, boolean isAggregatedEntry,
            LinkedHashMap<Long, List<RecipientEntry>> entryMap, List<RecipientEntry> nonAggregatedEntries,
            Set<String> existingDestinations) {
        if (!existingDestinations.add(entry.destination))
            return;
        if (!isAggregatedEntry) {
            nonAggregatedEntries.add(RecipientEntry.constructTopLevelEntry(entry.displayName, entry.displayNameSource,
                    entry.destination, entry.destinationType, entry.destinationLabel, entry.contactId, entry.dataId,
                    entry.thumbnailUriString, true, entry.isGalContact));
            return;
        }
        List<RecipientEntry> group = entryMap.get(entry.contactId);
        if (group == null) {
            group = new ArrayList<RecipientEntry>();
            group.add(RecipientEntry.constructTopLevelEntry(entry.displayName, entry.displayNameSource,
                    entry.destination, entry.destinationType, entry.destinationLabel, entry.contactId, entry.dataId,
                    entry.thumbnailUriString, true, entry.isGalContact));
            entryMap.put(entry.contactId, group);
        } else {
            group.add(RecipientEntry.constructSecondLevelEntry(entry.displayName, entry.displayNameSource,
                    entry.destination, entry.destinationType, entry.destinationLabel, entry.contactId, entry.dataId,
                    entry.thumbnailUriString, true, entry.isGalContact));
        }
    }

    /** The grouped entries then the others, stopping once the preferred count is passed. */
    protected List<RecipientEntry> constructEntryList(LinkedHashMap<Long, List<RecipientEntry>> entryMap,
            List<RecipientEntry> nonAggregatedEntries) {
        List<RecipientEntry> entries = new ArrayList<RecipientEntry>();
        for (Map.Entry<Long, List<RecipientEntry>> group : entryMap.entrySet()) {
            entries.addAll(group.getValue());
            if (entries.size() > mPreferredMaxResultCount)
                return entries;
        }
        for (RecipientEntry entry : nonAggregatedEntries) {
            if (entries.size() > mPreferredMaxResultCount)
                break;
            entries.add(entry);
        }
        return entries;
    }

    protected void updateEntries(List<RecipientEntry> newEntries) {
        mEntries = newEntries;
        notifyDataSetChanged();
    }

    protected void cacheCurrentEntries() {
        mTempEntries = mEntries;
    }

    protected void clearTempEntries() {
        mTempEntries = null;
    }

    protected List<RecipientEntry> getEntries() {
        return mTempEntries != null ? mTempEntries : mEntries;
    }

    @Override
    public Filter getFilter() {
        // This stub's default filter only matches the entries already shown, by name or
        // destination, and an empty text gives no matches; the chips library's default filter
        // instead queries the contacts provider for the typed text.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<RecipientEntry> matches = new ArrayList<RecipientEntry>();
                if (!TextUtils.isEmpty(constraint)) {
                    String typed = constraint.toString().toLowerCase();
                    for (RecipientEntry entry : new ArrayList<RecipientEntry>(mEntries)) {
                        String name = entry.getDisplayName() == null ? "" : entry.getDisplayName().toLowerCase();
                        String dest = entry.getDestination() == null ? "" : entry.getDestination().toLowerCase();
                        if (name.contains(typed) || dest.contains(typed))
                            matches.add(entry);
                    }
                }
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clearTempEntries();
                if (results.values != null)
                    updateEntries((List<RecipientEntry>) results.values);
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                RecipientEntry entry = (RecipientEntry) resultValue;
                return entry.getDestination();
            }
        };
    }

    @Override
    public int getCount() {
        return getEntries().size();
    }

    @Override
    public RecipientEntry getItem(int position) {
        return getEntries().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getEntries().get(position).isFirstLevel() || getEntries().get(position).isValid();
    }

    /** Row: the name and photo only on a contact's first entry; the destination and its label always. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecipientEntry entry = getEntries().get(position);
        View row = convertView != null ? convertView : mInflater.inflate(getItemLayout(), parent, false);
        TextView name = (TextView) row.findViewById(getDisplayNameId());
        TextView destination = (TextView) row.findViewById(getDestinationId());
        TextView type = (TextView) row.findViewById(getDestinationTypeId());
        ImageView photo = (ImageView) row.findViewById(getPhotoId());
        String displayName = entry.getDisplayName();
        if (TextUtils.isEmpty(displayName) || TextUtils.equals(displayName, entry.getDestination()))
            displayName = entry.isFirstLevel() ? entry.getDestination() : null;
        if (name != null) {
            name.setText(entry.isFirstLevel() ? displayName : null);
            name.setVisibility(entry.isFirstLevel() && displayName != null ? View.VISIBLE : View.GONE);
        }
        if (destination != null)
            destination.setText(entry.getDestination());
        if (type != null)
            type.setText(entry.getDestinationLabel());
        if (photo != null) {
            photo.setVisibility(entry.isFirstLevel() ? View.VISIBLE : View.INVISIBLE);
            if (entry.getPhotoThumbnailUri() != null)
                photo.setImageURI(entry.getPhotoThumbnailUri());
        }
        return row;
    }

    protected int getItemLayout() {
        return android.R.layout.simple_list_item_2;
    }

    protected int getDisplayNameId() {
        return android.R.id.title;
    }

    protected int getDestinationId() {
        return android.R.id.text1;
    }

    protected int getDestinationTypeId() {
        return android.R.id.text2;
    }

    protected int getPhotoId() {
        return android.R.id.icon;
    }
}
