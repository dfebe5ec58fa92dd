package com.moreapps.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.entrydata.EntryData;

/**
 * Keeps the publisher term that "more apps" searches the store for. The term comes from
 * EntryData and is stored once in the default shared preferences.
 */
public class MoreAppsHelper extends AsyncTask<Void, Void, Void> {

    private static final String KLJUC_TERMIN = "TERMIN_ZA_MORE_APPS";

    private Context context;

    public MoreAppsHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts the task only when no term is stored yet.
     */
    public void ProveriTerminZaMoreAppsPoPotrebi() {
        if (!PreferenceManager.getDefaultSharedPreferences(context).contains(KLJUC_TERMIN)) {
            execute();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        String termin = EntryData.terminZaPretragu;
        if (!isCancelled() && termin != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(KLJUC_TERMIN, termin).apply();
        }
        return null;
    }

    /**
     * Returns the stored term, or EntryData's until one is stored.
     */
    public String VratiTerminZaPretragu() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KLJUC_TERMIN, EntryData.terminZaPretragu);
    }
}
