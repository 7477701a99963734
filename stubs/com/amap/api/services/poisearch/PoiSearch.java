// Stand-in for AMap search SDK com.amap.api.services.poisearch.PoiSearch, without AMap's place
// database: a keyword search answers from the places a run or test registered with addPlace (title
// or address containing the keyword, in the query's city when both name one), and a keyword that is
// a point "lat,lon" finds a place at that point. Pages count from 0. The result reaches the listener
// on the main looper with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.city = city;
        }

        public String getQueryString() { return queryString; }

        public String getCity() { return city; }

        public void setPageSize(int pageSize) { this.pageSize = Math.max(1, pageSize); }

        public int getPageSize() { return pageSize; }

        public void setPageNum(int pageNum) { this.pageNum = Math.max(0, pageNum); }

        public int getPageNum() { return pageNum; }
    }

    private static final List<PoiItem> places = new ArrayList<>();

    /** Not in AMap: registers a place the stand-in search can find. */
    public static synchronized void addPlace(PoiItem item) {
        places.add(item);
    }

    /** Not in AMap: forgets the registered places. */
    public static synchronized void clearPlaces() {
        places.clear();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    private PoiResult searchPOI() {
        List<PoiItem> found = new ArrayList<>();
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        LatLonPoint point = parsePoint(keyword);
        if (point != null) {
            found.add(hit(new PoiItem(keyword, point, keyword, keyword), query.getCity()));
        } else if (!keyword.isEmpty()) {
            synchronized (PoiSearch.class) {
                for (PoiItem p : places) {
                    if (contains(p.getTitle(), keyword) || contains(p.getSnippet(), keyword)) {
                        if (sameCity(p.getCityName(), query.getCity())) found.add(hit(p, p.getCityName()));
                    }
                }
            }
        }
        int size = query.getPageSize(), from = query.getPageNum() * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + size; i++) page.add(found.get(i));
        return new PoiResult(page);
    }

    public void searchPOIAsyn() {
        final PoiResult result = searchPOI();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, 1000);
            }
        });
    }

    /** A search hit always carries an ad code (empty when the place has none). */
    private static PoiItem hit(PoiItem p, String city) {
        PoiItem item = new PoiItem(p.getPoiId(), p.getLatLonPoint(), p.getTitle(), p.getSnippet());
        item.setCityName(city);
        item.setAdCode(p.getAdCode() == null ? "" : p.getAdCode());
        return item;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    private static boolean sameCity(String a, String b) {
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) return true;
        return a.contains(b) || b.contains(a);
    }

    private static LatLonPoint parsePoint(String s) {
        String[] f = s.split("\\s*,\\s*");
        if (f.length != 2) return null;
        try {
            double lat = Double.parseDouble(f[0]), lon = Double.parseDouble(f[1]);
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new LatLonPoint(lat, lon) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
