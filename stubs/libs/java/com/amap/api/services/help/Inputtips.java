// Stand-in for AMap search (Inputtips): the AMap search service can't be reached here, so tips come from core.Places.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with code 1000 and a new mutable list. */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (Places.Place p : Places.find(query.keyword, query.city)) {
            tips.add(new Tip(p.name, p.district, p.adcode, p.point));
        }
        final InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
