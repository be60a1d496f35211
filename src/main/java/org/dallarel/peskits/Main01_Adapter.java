/*
 * Backs a list view with rows of nation code, name and file, and filters those rows by a
 * case-insensitive substring match on the name. Items are appended to a master list, while every
 * row lookup (count, item, id, view) reads a second list. That second list starts as the very same
 * object as the master list, so added items show at once. After a non-empty filter runs, it
 * becomes a separate snapshot until an empty filter points it back at the master list. Each row's
 * flag image is chosen from the nation code and loaded through Glide.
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

public class Main01_Adapter extends BaseAdapter implements Filterable {
    /**
     * Master list holding every item ever added; addItem appends here and the filter always reads
     * from it, never from the filtered list.
     */
    private ArrayList<Main01_Item> listViewItemList = new ArrayList<Main01_Item>(); // ArrayList 설정
    /**
     * Starts as an alias of the master list, so items added before any filtering are counted and
     * shown. After a non-empty constraint it holds a new list built by the filter, and later
     * addItem calls are not visible until the filter runs again.
     */
    private ArrayList<Main01_Item> filteredItemList = listViewItemList;// 필터링 된 리스트
    /**
     * Created lazily by getFilter and then reused, so every caller gets the same Filter instance.
     */
    Filter listFilter;

    /**
     * Nothing to set up here, because both list fields are initialized where they are declared.
     */
    public Main01_Adapter(){}

    // 필터링 된 아이템 수
    public int getCount() {return filteredItemList.size();}

    /**
     * Reuses convertView when the list view passes a recycled row, otherwise inflates a new one;
     * either way every field and the flag are rebound, so no stale values from an earlier position
     * survive. position indexes the filtered list and must be below getCount.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final Context context = parent.getContext();

        // 리스트 아이템 뷰 구성
        if(convertView == null){
            // inflater로 리스트 레이아웃 설정
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view adds the row itself; inflating with
            // attachment into an AdapterView would call addView, which AdapterView does not
            // support.
            convertView = inflater.inflate(R.layout.listview_item, parent, false);
        }

        // 리스트 뷰 레이아웃 요소들 설정, 값 매칭
        ImageButton imgNation = convertView.findViewById(R.id.imgNation);
        TextView txtNation = convertView.findViewById(R.id.txtNation);
        TextView txtName = convertView.findViewById(R.id.txtName);
        TextView txtFile = convertView.findViewById(R.id.txtFile);
        // Reads from the filtered list, not the master list, so the row matches the count the list
        // view was given.
        final Main01_Item listViewItem = filteredItemList.get(position);
        // Text sizes are set in dip on every bind, so recycled rows always get 12/14/12 regardless
        // of what the layout declares.
        txtNation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txtNation.setText(listViewItem.getNation());
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        txtName.setText(listViewItem.getName());
        txtFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txtFile.setText(listViewItem.getFile());

        // 국가 코드에 맞는 국기 이미지 표시
        switch(txtNation.getText().toString()){
            // The switch matches on the text just placed in the view, i.e. the item's nation code,
            // exactly and case-sensitively, so "arg" falls to default. Each case uses the same
            // request: the drawable is also its own placeholder, thumbnail(0.1f) first shows a
            // copy at 10% of the requested size, and centerCrop with override(100, 80) decodes to
            // 100 by 80 pixels and crops to fill. Disk caching is off for these local resources.
            // Loading into imgNation replaces any request still pending on a recycled view.
            case "ARG": Glide
                    .with(context)
                    .load(R.drawable.flag_arg)
                    .placeholder(R.drawable.flag_arg)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                // Each case needs its break; without it the switch falls through and the next flag
                // is loaded into the same view, so the last request would win.
                break;
            case "BEL": Glide
                    .with(context)
                    .load(R.drawable.flag_bel)
                    .placeholder(R.drawable.flag_bel)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "BRA": Glide
                    .with(context)
                    .load(R.drawable.flag_bra)
                    .placeholder(R.drawable.flag_bra)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "CHI": Glide
                    .with(context)
                    .load(R.drawable.flag_chi)
                    .placeholder(R.drawable.flag_chi)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "CRO": Glide
                    .with(context)
                    .load(R.drawable.flag_cro)
                    .placeholder(R.drawable.flag_cro)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "CZE": Glide
                    .with(context)
                    .load(R.drawable.flag_cze)
                    .placeholder(R.drawable.flag_cze)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "DEN": Glide
                    .with(context)
                    .load(R.drawable.flag_den)
                    .placeholder(R.drawable.flag_den)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "EGY": Glide
                    .with(context)
                    .load(R.drawable.flag_egy)
                    .placeholder(R.drawable.flag_egy)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "ENG": Glide
                    .with(context)
                    .load(R.drawable.flag_eng)
                    .placeholder(R.drawable.flag_eng)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "FRA": Glide
                    .with(context)
                    .load(R.drawable.flag_fra)
                    .placeholder(R.drawable.flag_fra)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "GER": Glide
                    .with(context)
                    .load(R.drawable.flag_ger)
                    .placeholder(R.drawable.flag_ger)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "GRE": Glide
                    .with(context)
                    .load(R.drawable.flag_gre)
                    .placeholder(R.drawable.flag_gre)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "ITA": Glide
                    .with(context)
                    .load(R.drawable.flag_ita)
                    .placeholder(R.drawable.flag_ita)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "JPN": Glide
                    .with(context)
                    .load(R.drawable.flag_jpn)
                    .placeholder(R.drawable.flag_jpn)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "KOR": Glide
                    .with(context)
                    .load(R.drawable.flag_kor)
                    .placeholder(R.drawable.flag_kor)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "MEX": Glide
                    .with(context)
                    .load(R.drawable.flag_mex)
                    .placeholder(R.drawable.flag_mex)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            // Same request as the other cases, only indented differently; the key is the literal
            // "NTH".
            case "NTH": Glide
                        .with(context)
                        .load(R.drawable.flag_nth)
                        .placeholder(R.drawable.flag_nth)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .override(100, 80)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgNation);
                break;
            case "PAR": Glide
                    .with(context)
                    .load(R.drawable.flag_par)
                    .placeholder(R.drawable.flag_par)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "POL": Glide
                    .with(context)
                    .load(R.drawable.flag_pol)
                    .placeholder(R.drawable.flag_pol)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "POR": Glide
                    .with(context)
                    .load(R.drawable.flag_por)
                    .placeholder(R.drawable.flag_por)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "RUS": Glide
                    .with(context)
                    .load(R.drawable.flag_rus)
                    .placeholder(R.drawable.flag_rus)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "SCO": Glide
                    .with(context)
                    .load(R.drawable.flag_sco)
                    .placeholder(R.drawable.flag_sco)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "SEN": Glide
                    .with(context)
                    .load(R.drawable.flag_sen)
                    .placeholder(R.drawable.flag_sen)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "SOU": Glide
                    .with(context)
                    .load(R.drawable.flag_sou)
                    .placeholder(R.drawable.flag_sou)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "SPA": Glide
                    .with(context)
                    .load(R.drawable.flag_spa)
                    .placeholder(R.drawable.flag_spa)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "SWE": Glide
                    .with(context)
                    .load(R.drawable.flag_swe)
                    .placeholder(R.drawable.flag_swe)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "TOG": Glide
                    .with(context)
                    .load(R.drawable.flag_tog)
                    .placeholder(R.drawable.flag_tog)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "TUR": Glide
                    .with(context)
                    .load(R.drawable.flag_tur)
                    .placeholder(R.drawable.flag_tur)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            // Only a two-letter key; still an exact string match like the others, so "UK " with a
            // trailing space would go to default.
            case "UK": Glide
                    .with(context)
                    .load(R.drawable.flag_uk)
                    .placeholder(R.drawable.flag_uk)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "URU": Glide
                    .with(context)
                    .load(R.drawable.flag_uru)
                    .placeholder(R.drawable.flag_uru)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "USA": Glide
                    .with(context)
                    .load(R.drawable.flag_usa)
                    .placeholder(R.drawable.flag_usa)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "VIE": Glide
                    .with(context)
                    .load(R.drawable.flag_vie)
                    .placeholder(R.drawable.flag_vie)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            case "WAL": Glide
                    .with(context)
                    .load(R.drawable.flag_wal)
                    .placeholder(R.drawable.flag_wal)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
            // Any code not listed above, including lowercase or empty codes, gets the flag_0
            // drawable with the same load settings.
            default: Glide
                    .with(context)
                    .load(R.drawable.flag_0)
                    .placeholder(R.drawable.flag_0)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .override(100, 80)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgNation);
                break;
        }

        // 리스트 설정, 리턴
        return convertView;
    }

    //아이템 데이터 추가를 위한 함수
    public void addItem(String Nation, String Name, String File){
        Main01_Item item = new Main01_Item(Nation, Name, File);

        item.setNation(Nation);
        item.setName(Name);
        item.setFile(File);

        // Only the master list grows and no change is notified here. The caller must notify the
        // adapter or re-run the filter for the new row to appear. While a non-empty filter is
        // active the new item stays hidden until filtering runs again.
        listViewItemList.add(item);
    }

    /**
     * Returns from the filtered list so that the object matches the row at the same position.
     */
    @Override
    public Object getItem(int position) {return filteredItemList.get(position);}
    /**
     * The id is just the position in the current filtered list, so the same item can get a
     * different id after each filtering.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Filter.filter runs performFiltering on a worker thread and then publishResults on the main
     * thread, both on this one instance.
     */
    @Override
    public Filter getFilter() {
        if (listFilter == null) {listFilter = new ListFilter();}
        return listFilter;
    }

    /**
     * Inner class, so it reads the master list and replaces the filtered list of the enclosing
     * adapter directly.
     */
    private class ListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint hands back the master list object itself, so the filtered
            // list becomes an alias again and sees later additions.
            if (constraint == null || constraint.length() == 0) {
                results.values = listViewItemList;
                results.count = listViewItemList.size();
            }else {
                // A fresh list per run keeps the master list unchanged. Items keep their master
                // order, and the same item objects are shared, not copied.
                ArrayList<Main01_Item> itemList = new ArrayList<Main01_Item>();

                for (Main01_Item item : listViewItemList) {
                    // Both sides are upper-cased before contains, so the match is case-insensitive
                    // anywhere in the name. Example: constraint "ki" becomes "KI", and name
                    // "Nikita" becomes "NIKITA", which contains "KI", so it is kept. Each item's
                    // name must be non-null here.
                    if (item.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {itemList.add(item);}
                }
                results.values = itemList;
                results.count = itemList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering only ever stores an ArrayList of items in
            // values; this swap happens on the main thread before notifying.
            filteredItemList = (ArrayList<Main01_Item>) results.values;

            // A non-empty result asks the list view to redraw with the new rows. A zero count,
            // whether no match or an empty master list, marks the data invalid instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            }else {
                notifyDataSetInvalidated();
            }
        }
    }
}
