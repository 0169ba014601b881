/*
 * Holds one shared set of file references for a recording (picture, audio, stroke JSON) and moves
 * stroke lists between memory and that JSON file. setPathBeans rescales the list from pixels to
 * dp, turns millisecond times into seconds and writes it with Gson. getPathBeans reads the file
 * back and applies the reverse. Both conversions change the list objects in place.
 */
package com.open.teachermanager.helpers.recoder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.open.tpcommon.factory.bean.recoder.PathBean;
import com.open.tpcommon.factory.bean.recoder.Pointbean;
import com.open.tplibrary.utils.ScreenUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class RecoderFileHelper {
    /**
     * Created lazily by getInstance; every caller shares this instance and its fields.
     */
    public static RecoderFileHelper mInstance;
    /**
     * Public and never assigned here; clear() resets it with the other files.
     */
    public File imgPic;
    public File amrFile;
    public File jsonFile;

    /**
     * Pixels with millisecond times after loading, dp with second times after saving; null before
     * either or after clear().
     */
    private List<PathBean> pathBeans = null;
    Gson gson = new Gson();

    private RecoderFileHelper() {

    }

    public static RecoderFileHelper getInstance() {

        if (mInstance == null) {
            synchronized (RecoderFileHelper.class) {
                if (mInstance == null) {
                    mInstance = new RecoderFileHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * The caller's list is rescaled in place and its t values nulled, so it stays in dp after this
     * returns. A null list writes nothing.
     */
    public void setPathBeans(List<PathBean> pathBeans,File jsonFile) {
        this.pathBeans = pathBeans;
        this.jsonFile = jsonFile;
        saveBean();
    }

    private void saveBean() {
        if(pathBeans == null){
            return;
        }
        parsePx2Dp();
        String jsonStr = gson.toJson(pathBeans);
        BufferedWriter out = null;
        try {
            // FileWriter truncates an existing file; a failed write leaves it empty or partial, so
            // jsonFile is cleared: the recording does not go on with strokes that were not saved.
            out = new BufferedWriter(new FileWriter(jsonFile), 1024);
            out.write(jsonStr);
        } catch (IOException e) {
            e.printStackTrace();
            jsonFile = null;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    jsonFile = null;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Null fields print as "null", e.g. "null/a.json/null".
        return  amrFile + "/" + jsonFile + "/" + imgPic;
    }

    public void clear() {
        amrFile = null;
        pathBeans = null;
        jsonFile = null;
        imgPic = null;
    }


    /**
     * parseBean's result is not checked: for a missing or unreadable file the previously held
     * list, possibly null, is returned. Gson syntax errors are unchecked and propagate.
     */
    public List<PathBean> getPathBeans(File jsonFile) {
        this.jsonFile = jsonFile;
        parseBean(jsonFile);
        return pathBeans;
    }

    private boolean parseBean(File jsonFile) {
        if (jsonFile.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(jsonFile));
                String line = "";
                String json = "";
                // readLine drops line breaks; they are only whitespace in JSON, so the joined text
                // still parses.
                while ((line = reader.readLine()) != null) {
                    json += line;
                }
                pathBeans = gson.fromJson(json, new TypeToken<List<PathBean>>() {
                }.getType());
                // Gson yields null for empty input; then no conversion runs and false is returned.
                if (pathBeans!= null) {
                    parseDp2Px();
                }else{
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 解析成px 用于兼容不同分辨率的屏幕显示
     */
    public void parseDp2Px() {
        // Paths with r equal to 1 only get their own time back; other paths get time 0 and each
        // point is scaled to pixels, e.g. o = 2.5 gives t = 2500.
        for (int i = 0; i < pathBeans.size(); i++) {
            PathBean pathBean = pathBeans.get(i);
            if (pathBean.r == 1) {
                pathBean.t = (long) (pathBean.o * 1000);
            } else {
                pathBean.t = 0l;
                for (int i1 = 0; i1 < pathBean.pointbeans.size(); i1++) {
                    Pointbean pointbean = pathBean.pointbeans.get(i1);
                    pointbean.p.x = ScreenUtils.dip2px(pointbean.p.x);
                    pointbean.p.y = ScreenUtils.dip2px(pointbean.p.y);
                    pointbean.t = (long)(pointbean.o * 1000);
                }
            }
        }
    }

    // 缩小成dp  用于存储保存
    public void parsePx2Dp() {
        // t = 2500 becomes o = 2.5, then t is nulled so Gson omits it. Each r == 1 path and every
        // other point needs a non-null t, since it is unboxed here.
        for (int i = 0; i < pathBeans.size(); i++) {
            PathBean pathBean = pathBeans.get(i);
            if (pathBean.r == 1) {
                pathBean.o = pathBean.t * 1.0f / 1000;
                pathBean.t = null;
            } else {
                pathBean.o = 0f;
                for (int i1 = 0; i1 < pathBean.pointbeans.size(); i1++) {
                    Pointbean pointbean = pathBean.pointbeans.get(i1);
                    pointbean.p.x = ScreenUtils.px2dip(pointbean.p.x);
                    pointbean.p.y = ScreenUtils.px2dip(pointbean.p.y);
                    pointbean.o = pointbean.t * 1.0f / 1000;
                    pointbean.t =  null;
                }
            }
        }
    }

}
