/*
 * Feeds a list view with rows built from nation, name and file records, and narrows those rows to
 * the ones whose name contains a given text. Records enter through addItem into a master list.
 * getCount, getItem and getView all read a second reference, which starts as that same list and is
 * later swapped by the filter's publishResults for either the master list or a fresh subset. Each
 * row shows the three texts and a flag that Glide loads from a drawable picked by the nation code.
 * Callers add items and then refresh the view, and filtering is driven through the object
 * getFilter() returns.
 */
package org.dallarel.peskits;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * BaseAdapter supplies the notify methods the filter calls, and Filterable lets callers obtain the
 * filter through getFilter() and run filter(text) on it.
 */
public class Main02_Adapter extends BaseAdapter implements Filterable {

    /**
     * Master list that owns every record added; the filter only reads it and never changes it, so
     * clearing the filter can bring all rows back.
     */
    private ArrayList<Main02_Item> listViewItemList = new ArrayList<Main02_Item>();
    /**
     * Starts as an alias of the master list, not a copy, so items added before any filtering show
     * up at once; after a non-empty filter it points to a separate list, and later addItem calls
     * reach only the master list until a null or empty constraint restores the alias.
     */
    private ArrayList<Main02_Item> filteredItemList = listViewItemList;
    /**
     * Created on the first getFilter() call and reused afterwards, so every caller shares one
     * Filter instance.
     */
    Filter listFilter;

    @Override
    public int getCount() {
        // Row count follows the filtered list, so a filter with no matches yields 0 rows while the
        // master list still holds all its items.
        return filteredItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's context serves both the inflater and Glide.with, which ties the image
        // requests to that context's lifecycle.
        final Context context = parent.getContext();

        // "listview_item" Layout을 inflate하여 convertView 참조 획득.
        if (convertView == null) {
            // A recycled row skips this inflate and keeps its previous texts and image until they
            // are overwritten below, which is why every widget is set again on each call.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false gives the row the list's layout params
            // without attaching it; the list view adds the row itself.
            convertView = inflater.inflate(R.layout.listview_item, parent, false);
        }

        // Views are looked up on every call because nothing is cached on the row; imgNation is an
        // ImageButton but here it only receives an image.
        ImageButton imgNation      = convertView.findViewById(R.id.imgNation);
        TextView txtNation = convertView.findViewById(R.id.txtNation);
        TextView txtName       = convertView.findViewById(R.id.txtName);
        TextView txtFile       = convertView.findViewById(R.id.txtFile);

        // Data Set(filteredItemList)에서 position에 위치한 데이터 참조 획득
        Main02_Item listViewItem = filteredItemList.get(position);

        // 아이템 내 각 위젯에 데이터 반영
        txtNation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txtNation.setText(listViewItem.getNation());
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Name uses 14 dp against 12 dp for nation and file; setting sizes on each bind keeps a
        // reused row from carrying other sizes, and the dp unit scales the text with screen
        // density.
        txtName.setText(listViewItem.getName());
        txtFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The file text is only displayed; nothing in this adapter reads it back.
        txtFile.setText(listViewItem.getFile());

        // The flag is chosen from the nation text just placed in the view, so it always matches
        // what the row shows. Matching is exact and case-sensitive: "kor" falls to the default
        // flag.
        // Every branch uses the same request settings and differs only in the drawable, so a new
        // nation needs its own case with the same settings. thumbnail(0.1f) first draws a copy at
        // a tenth of the target size, about 10 by 8 pixels for the 100 by 80 override.
        switch (txtNation.getText().toString()) {
            // Every case gives load and placeholder the same drawable, so the flag itself stands
            // in while the scaled copy decodes, and DiskCacheStrategy.NONE keeps Glide from
            // writing these bitmaps to its disk cache, leaving only its memory cache.
            case "ARG" :
                // into(imgNation) clears any request still pending on a recycled row's view, so a
                // slow load started for an earlier position cannot land on this row.
                Glide.with(context)
                        .load(R.drawable.flag_arg)
                        .placeholder(R.drawable.flag_arg)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                // Each break ends its case; without it the next case would start a second load
                // into the same view, which would replace the first.
                break;
            case "BEL" :
                Glide.with(context)
                        .load(R.drawable.flag_bel)
                        .placeholder(R.drawable.flag_bel)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "BRA" :
                Glide.with(context)
                        .load(R.drawable.flag_bra)
                        .placeholder(R.drawable.flag_bra)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "CHI" :
                Glide.with(context)
                        .load(R.drawable.flag_chi)
                        .placeholder(R.drawable.flag_chi)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "CRO" :
                Glide.with(context)
                        .load(R.drawable.flag_cro)
                        .placeholder(R.drawable.flag_cro)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "CZE" :
                Glide.with(context)
                        .load(R.drawable.flag_cze)
                        .placeholder(R.drawable.flag_cze)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "DEN" :
                Glide.with(context)
                        .load(R.drawable.flag_den)
                        .placeholder(R.drawable.flag_den)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "EGY" :
                Glide.with(context)
                        .load(R.drawable.flag_egy)
                        .placeholder(R.drawable.flag_egy)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            // ENG, SCO and WAL each map to their own drawable and are separate from the UK case
            // further down.
            case "ENG" :
                Glide.with(context)
                        .load(R.drawable.flag_eng)
                        .placeholder(R.drawable.flag_eng)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "FRA" :
                Glide.with(context)
                        .load(R.drawable.flag_fra)
                        .placeholder(R.drawable.flag_fra)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "GER" :
                Glide.with(context)
                        .load(R.drawable.flag_ger)
                        .placeholder(R.drawable.flag_ger)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "GRE" :
                Glide.with(context)
                        .load(R.drawable.flag_gre)
                        .placeholder(R.drawable.flag_gre)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "ITA" :
                Glide.with(context)
                        .load(R.drawable.flag_ita)
                        .placeholder(R.drawable.flag_ita)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "JPN" :
                Glide.with(context)
                        .load(R.drawable.flag_jpn)
                        .placeholder(R.drawable.flag_jpn)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "KOR" :
                Glide.with(context)
                        .load(R.drawable.flag_kor)
                        .placeholder(R.drawable.flag_kor)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "MEX" :
                Glide.with(context)
                        .load(R.drawable.flag_mex)
                        .placeholder(R.drawable.flag_mex)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "NTH" :
                Glide.with(context)
                        .load(R.drawable.flag_nth)
                        .placeholder(R.drawable.flag_nth)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "PAR" :
                Glide.with(context)
                        .load(R.drawable.flag_par)
                        .placeholder(R.drawable.flag_par)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "POL" :
                Glide.with(context)
                        .load(R.drawable.flag_pol)
                        .placeholder(R.drawable.flag_pol)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "POR" :
                Glide.with(context)
                        .load(R.drawable.flag_por)
                        .placeholder(R.drawable.flag_por)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "RUS" :
                Glide.with(context)
                        .load(R.drawable.flag_rus)
                        .placeholder(R.drawable.flag_rus)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "SCO" :
                Glide.with(context)
                        .load(R.drawable.flag_sco)
                        .placeholder(R.drawable.flag_sco)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "SEN" :
                Glide.with(context)
                        .load(R.drawable.flag_sen)
                        .placeholder(R.drawable.flag_sen)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "SOU" :
                Glide.with(context)
                        .load(R.drawable.flag_sou)
                        .placeholder(R.drawable.flag_sou)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "SPA" :
                Glide.with(context)
                        .load(R.drawable.flag_spa)
                        .placeholder(R.drawable.flag_spa)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "SWE" :
                Glide.with(context)
                        .load(R.drawable.flag_swe)
                        .placeholder(R.drawable.flag_swe)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "TOG" :
                Glide.with(context)
                        .load(R.drawable.flag_tog)
                        .placeholder(R.drawable.flag_tog)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "TUR" :
                Glide.with(context)
                        .load(R.drawable.flag_tur)
                        .placeholder(R.drawable.flag_tur)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            // UK is the only two-letter code in the switch; with exact matching, a text such as
            // GBR does not reach it and gets the default flag.
            case "UK" :
                Glide.with(context)
                        .load(R.drawable.flag_uk)
                        .placeholder(R.drawable.flag_uk)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "URU" :
                Glide.with(context)
                        .load(R.drawable.flag_uru)
                        .placeholder(R.drawable.flag_uru)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "USA" :
                Glide.with(context)
                        .load(R.drawable.flag_usa)
                        .placeholder(R.drawable.flag_usa)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "VIE" :
                Glide.with(context)
                        .load(R.drawable.flag_vie)
                        .placeholder(R.drawable.flag_vie)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "WAL" :
                Glide.with(context)
                        .load(R.drawable.flag_wal)
                        .placeholder(R.drawable.flag_wal)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            // Any nation text not listed above, including a code with stray spaces such as " KOR",
            // gets flag_0 with the same request settings.
            default:
                Glide.with(context)
                        .load(R.drawable.flag_0)
                        .placeholder(R.drawable.flag_0)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
        }
        // When a view was passed in, that same recycled view is returned, as ListView's recycling
        // expects.
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so an item's id changes with filtering: the
        // third master item becomes id 0 when it is the only match.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the filtered list just as getView does; a position at or past getCount() throws
        // IndexOutOfBoundsException from ArrayList.get.
        return filteredItemList.get(position) ;
    }

    // 아이템 데이터 추가를 위한 함수.
    public void addItem(String Nation, String Name, String File) {
        Main02_Item item = new Main02_Item(Nation, Name, File);

        item.setNation(Nation);
        item.setName(Name);
        item.setFile(File);

        // Only the master list grows and no notify call is made here, so callers must call
        // notifyDataSetChanged() or rerun the filter before the row appears; while
        // filteredItemList still aliases the master list, getCount already includes it.
        listViewItemList.add(item);
        }

    @Override
    public Filter getFilter(){
        // Built on first request and stored in listFilter, so repeated calls return the same
        // instance.
        if (listFilter == null){
            listFilter = new ListFilter() ;
        }

        return listFilter ;
    }

    /**
     * Inner class so it can read listViewItemList and replace filteredItemList on the enclosing
     * adapter; Android's Filter runs performFiltering on a worker thread and publishResults on the
     * UI thread.
     */
    private class ListFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new Filter.FilterResults();

            // A null or empty constraint hands back the master list itself rather than a copy,
            // which makes filteredItemList an alias again and lets later addItem calls show up.
            if (constraint == null || constraint.length() == 0) {
                results.values = listViewItemList;
                results.count = listViewItemList.size();
            }
            else {
                ArrayList<Main02_Item> itemList = new ArrayList<Main02_Item>();

                for (Main02_Item item : listViewItemList) {
                    // Both sides are upper-cased in the default locale, so the match ignores case
                    // and finds the text anywhere in the name: constraint "ar" keeps both "Arto"
                    // and "Icar". Only the name is searched, and a null name throws
                    // NullPointerException here.
                    if (item.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        itemList.add(item);
                    }
                }
                // Matches keep master-list order, since they are appended during one forward pass.
                results.values = itemList;
                results.count = itemList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values holds an ArrayList<Main02_Item> in both branches of performFiltering,
            // so this cast matches what that method produced.
            filteredItemList = (ArrayList<Main02_Item>) results.values;

            // With matches, observers redraw from the new list; with zero results, including an
            // empty master list and an empty constraint, notifyDataSetInvalidated tells them the
            // data is no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
