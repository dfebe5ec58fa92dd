/*
 * List adapter for the main ringtone screen. It builds one row per ringtone, then a trailing
 * more-apps row, then inserts native-ad placeholders at positions configured in EntryData. getView
 * fills content rows with name and image. The row whose sound matches the shared player's
 * last-played index while it plays shows a stop icon and an animated wave. Clicks go to the host
 * through RingtoneAdapterInterface. Ad rows show a view from the host's NativeAdsManager only once
 * an ad is loaded for that position.
 */
package com.meldeto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.classes.MediaPlayerClass;
import com.app.classes.R;
import com.app.classes.Utils;
import com.entrydata.EntryData;
import com.helper.nativeads.NativeAdInitializer;
import com.helper.nativeads.NativeAdsManager;
import com.helper.nativeads.NativeAdsModel;
import com.models.MainListItem;

import java.util.ArrayList;

public class CustomRingtoneListAdapter extends BaseAdapter {

    /**
     * STANDARDITEM_CLICK and MORE_OPTIONS_CLICK pass the sound index to the host; MORE_APPS_CLICK
     * passes the list position.
     */
    public enum CLICK_TYPE {
        STANDARDITEM_CLICK,
        MORE_APPS_CLICK,
        MORE_OPTIONS_CLICK
    }

    //interface for the host of this adapter
    public interface RingtoneAdapterInterface
    {
        public NativeAdsManager ReturnNativeAdsManager();
        void elementInListClicked(CLICK_TYPE clickType, int index);
    }
    /**
     * Null until the host sets it. Click handlers check for null, but ad rows call it directly, so
     * it must be set before any ad row is drawn.
     */
    RingtoneAdapterInterface ringtoneAdapterInterface = null;
    public void setRingtoneAdapterInterface(RingtoneAdapterInterface rai)
    {
        ringtoneAdapterInterface = rai;
    }

    //main context and data for this adapter
    Context context;
    private ArrayList<MainListItem> mainListItems= new ArrayList<MainListItem>();

    public CustomRingtoneListAdapter(Context c) {
        context =c;
        GenerateListOfRingtones(c);
    }

    /**
     * With 3 ringtones and one ad at position 1, the list first becomes [r0, r1, r2, more], then
     * the insert gives [r0, ad, r1, r2, more]. Each add(index) shifts later items, and a position
     * greater than the current size throws IndexOutOfBoundsException.
     */
    private void GenerateListOfRingtones(Context c)
    {
        mainListItems = new ArrayList<>();
        int br_zvukova = Utils.ReturnNumberOfRingtones(c);
        for(int i =0 ; i<br_zvukova;i++)
        {
            MainListItem mli = new MainListItem();
            mli.setElementType(MainListItem.ElementType.ringtoneItem);
            mli.setRingtoneName(Utils.returnRingtoneName(c,i));
            Resources resources = c.getResources();
            mli.setImageID(resources.getIdentifier("slika_"+Integer.toString(i+1),"drawable",c.getPackageName()));
            mli.setIndexInSounds(i);
            mainListItems.add(mli);
        }
        //more apps item
        MainListItem mli = new MainListItem();
        mli.setElementType(MainListItem.ElementType.moreAppsItem);
        mli.setRingtoneName(c.getString(R.string.moreapps));
        // The more-apps image is the drawable one past the last ringtone, so 3 ringtones use
        // slika_4.
        mli.setImageID(c.getResources().getIdentifier("slika_"+Integer.toString(Utils.ReturnNumberOfRingtones(c)+1),"drawable",c.getPackageName()));
        // -1 marks a row that has no sound.
        mli.setIndexInSounds(-1);
        mainListItems.add(mli);

        //native ad placeholders at their configured positions
        for(NativeAdInitializer nai : EntryData.ADMOB_NATIVE_ADVANCED_ADS)
        {
            int ad_position = nai.getPositionInList();
            Log.i("test_za_ucitane", "Prolazi ovdeeeeeeeeeee ---> 0");
            MainListItem mli_ads = new MainListItem();
            mli_ads.setElementType(MainListItem.ElementType.nativeAdItem);
            mainListItems.add(ad_position,mli_ads);
        }

    }

    @Override
    public int getCount() {
        return mainListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holders cache the row's views in the tag so recycled views skip findViewById.
        final CustomRingtoneListAdapter.ItemHolder holder;

        if (convertView == null) {
            holder = new ItemHolder();
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.ringtone_item, parent, false);
            holder.ringtoneNameTV = (TextView) convertView.findViewById(R.id.ringtone_name);
            holder.rlWave = (RelativeLayout) convertView.findViewById(R.id.wave);
            holder.ringtoneImage = (ImageView) convertView.findViewById(R.id.ringtone_image);
            holder.playstopImage = (ImageView) convertView.findViewById(R.id.play_stop_image);
            holder.moreOtions = (RelativeLayout) convertView.findViewById(R.id.more_btn_wrapper);
            holder.rintone_item_wrapper = (RelativeLayout) convertView.findViewById(R.id.item);
            holder.native_ad_wrapper = (RelativeLayout) convertView.findViewById(R.id.native_ad_wrapper);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemHolder) convertView.getTag();
        }


        //initially set everything to gone and then decide if native advanced or if fancy list items
        holder.rintone_item_wrapper.setVisibility(View.GONE);
        holder.native_ad_wrapper.setVisibility(View.GONE);

        //decide if get is native ad item or fancy list item
        if(mainListItems.get(position).getElementType()==MainListItem.ElementType.nativeAdItem)
        {
            //its native ad place
            if(ringtoneAdapterInterface.ReturnNativeAdsManager().isNativeAdForPositionLoaded(position))
            {
                //ads for current position are available to show them
                InsertNativeInstallAdInView(position,holder.native_ad_wrapper);
                holder.native_ad_wrapper.setVisibility(View.VISIBLE);
            }
            else {
                holder.native_ad_wrapper.setVisibility(View.GONE);
            }
        }
        else {
            holder.rintone_item_wrapper.setVisibility(View.VISIBLE);
            final MainListItem mainListItem = mainListItems.get(position);
            holder.ringtoneNameTV.setText(mainListItem.getRingtoneName());
            holder.ringtoneImage.setImageResource(mainListItem.getImageID());

            // Only the row whose sound index equals the last-played index, while the shared player
            // is playing, gets the stop icon and the running wave animation; all other rows are
            // reset to play.
            if (MediaPlayerClass.globalniPlayer != null && MediaPlayerClass.globalniPlayer.isPlaying() &&
                    MediaPlayerClass.lastPlayedSoundPosition == mainListItem.getIndexInSounds()) {
                holder.playstopImage.setImageResource(R.drawable.sr_item_stop);
                holder.rlWave.setVisibility(View.VISIBLE);
                holder.rlWave.setBackgroundResource(R.drawable.wave_animation);
                AnimationDrawable animation = (AnimationDrawable) holder.rlWave.getBackground();
                animation.start();
            } else {
                holder.playstopImage.setImageResource(R.drawable.sr_item_play);
                holder.rlWave.setBackgroundResource(R.drawable.wave_1);
                holder.rlWave.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again on every bind and capture this row's item and position, so a
            // recycled view never reports the row it showed before.
            holder.rintone_item_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mainListItem.getElementType() == MainListItem.ElementType.ringtoneItem) {
                        if(ringtoneAdapterInterface !=null)
                            ringtoneAdapterInterface.elementInListClicked(CLICK_TYPE.STANDARDITEM_CLICK,mainListItem.getIndexInSounds());
                    } else {
                        if(ringtoneAdapterInterface !=null)
                            ringtoneAdapterInterface.elementInListClicked(CLICK_TYPE.MORE_APPS_CLICK,position);
                    }
                }
            });
            holder.moreOtions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mainListItem.getElementType() == MainListItem.ElementType.ringtoneItem) {
                        if(ringtoneAdapterInterface !=null)
                            ringtoneAdapterInterface.elementInListClicked(CLICK_TYPE.MORE_OPTIONS_CLICK,mainListItem.getIndexInSounds());
                    } else {
                        if(ringtoneAdapterInterface !=null)
                            ringtoneAdapterInterface.elementInListClicked(CLICK_TYPE.MORE_APPS_CLICK,position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * A View can have only one parent, so the ad view is detached from wherever it was shown
     * before and the placeholder is cleared before adding it. The exceptions swallowed here
     * include the NullPointerException when the ad view has no parent yet.
     */
    private void InsertNativeInstallAdInView(int position,ViewGroup movedAdViewPlaceHolder)
    {
        NativeAdsModel nativ = ringtoneAdapterInterface.ReturnNativeAdsManager().returnNativeAdModelForPositionInList(position);
        if(nativ!=null)
        {
            View viewForInflating = nativ.returnViewForInflatingInAdapter();
            try {
                ((ViewGroup) viewForInflating.getParent()).removeView(viewForInflating);
            }
            catch (Exception e)
            {

            }
            try {
                movedAdViewPlaceHolder.removeAllViews();
            }
            catch (Exception e)
            {

            }
            movedAdViewPlaceHolder.addView(viewForInflating);
        }
    }

    /**
     * Caches each row's child views so getView can rebind a recycled row without searching the
     * layout.
     */
    private static class ItemHolder {
        public TextView ringtoneNameTV;
        public RelativeLayout rlWave;
        public ImageView ringtoneImage;
        public ImageView playstopImage;
        public RelativeLayout moreOtions;
        public RelativeLayout native_ad_wrapper;
        public RelativeLayout rintone_item_wrapper;
    }

}
