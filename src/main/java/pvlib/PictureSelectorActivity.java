/*
 * Reads the builder's options, gathers media from MediaStore and three folders, filters them and
 * sorts them newest first for a grid. Taps change the selected list; its order is both the number
 * shown on each cell and the order returned. Confirming enforces the minimum, gives videos a
 * first-frame cover and returns the list. medias and selected feed the adapter, and addTimes feeds
 * the sort.
 */
package pvlib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pvlib.config.PictureMimeType;
import pvlib.entity.EventEntity;
import pvlib.entity.LocalMedia;
import pvlib.rxbus2.RxBus;
import pvlib.tools.Constant;
import pvlib.tools.DateUtils;
import pvlib.tools.PictureFileUtils;

/**
 * The album: the device's pictures and videos (MediaStore) and those in the selector's and the
 * app's own folders, filtered by the requested kind. A tap selects, the confirm button returns the
 * selection with RESULT_OK.
 */
public class PictureSelectorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The filtered, sorted list the grid shows; a grid position is an index here.
     */
    private final List<LocalMedia> medias = new ArrayList<>();
    /**
     * Path to time added in milliseconds, filled for every gathered item, so the sort can look up
     * any entry.
     */
    private final Map<String, Long> addTimes = new HashMap<>();
    /**
     * Selection in tap order; it may start with media passed through selectionMedia.
     */
    private ArrayList<LocalMedia> selected;
    private int mimeType, maxNum, minNum, mode;
    private Button mBtnOk;
    private BaseAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_grid);
        Intent intent = getIntent();
        mimeType = intent.getIntExtra(PictureSelector.EXTRA_MIME_TYPE, PictureMimeType.ofAll());
        maxNum = intent.getIntExtra(PictureSelector.EXTRA_MAX, 9);
        minNum = intent.getIntExtra(PictureSelector.EXTRA_MIN, 0);
        mode = intent.getIntExtra(PictureSelector.EXTRA_MODE, 2);
        selected = (ArrayList<LocalMedia>) intent.getSerializableExtra(PictureSelector.EXTRA_SELECTION);
        if (selected == null) selected = new ArrayList<>();
        int span = intent.getIntExtra(PictureSelector.EXTRA_SPAN, 4);
        // Square cells: for example, 1080 px wide with 4 columns gives 270 px per cell.
        cellSize = getResources().getDisplayMetrics().widthPixels / span;
        ((TextView) findViewById(R.id.imagepicker_title)).setText(mimeType == PictureMimeType.ofVideo() ? "视频" : "相册");
        findViewById(R.id.imagepicker_back).setOnClickListener(this);
        mBtnOk = (Button) findViewById(R.id.imagepicker_ok);
        mBtnOk.setOnClickListener(this);
        loadMedia(intent.getBooleanExtra(PictureSelector.EXTRA_GIF, true), intent.getIntExtra(PictureSelector.EXTRA_VIDEO_SECOND, 0));
        GridView grid = (GridView) findViewById(R.id.imagepicker_grid);
        grid.setNumColumns(span);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // Sets the count right away, since a preset selection may already hold items.
        refreshOk();
    }

    private void loadMedia(boolean gif, int videoSecond) {
        List<LocalMedia> found = new ArrayList<>();
        // Images are queried unless only videos were requested, and videos unless only images.
        if (mimeType != PictureMimeType.ofVideo()) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, found);
        }
        if (mimeType != PictureMimeType.ofImage()) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, found);
        }
        File appDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // The picture cache, the video cache and the app's DCIM files folder; a null directory is
        // skipped.
        for (String dir : new String[]{Constant.IMAGE_CACHE, Constant.VIDEO_CACHE, appDir == null ? null : appDir.getPath()}) {
            File[] files = dir == null ? null : new File(dir).listFiles();
            if (files == null) continue;
            for (File file : files) {
                String type = PictureMimeType.fileToType(file.getName());
                // Skips subfolders, names that give no known type and names starting with
                // "frame_".
                if (!file.isFile() || type == null || file.getName().startsWith("frame_")) continue;
                // The probe carries only the path, and contains compares it through
                // LocalMedia.equals; on a match, the folder copy is not added a second time.
                if (!found.contains(new LocalMedia(file.getPath(), 0, type, 0, 0))) {
                    found.add(PictureFileUtils.createMedia(file.getPath(), type));
                    // lastModified is already in milliseconds, the same scale as the converted
                    // MediaStore times.
                    addTimes.put(file.getPath(), file.lastModified());
                }
            }
        }
        for (LocalMedia media : found) {
            int kind = PictureMimeType.isPictureType(media.getPictureType());
            // Unless all kinds were requested, an entry stays only when its isPictureType result
            // equals mimeType.
            if (mimeType != PictureMimeType.ofAll() && kind != mimeType) continue;
            if (!gif && "image/gif".equals(media.getPictureType())) continue;
            // With videoSecond 15, videos longer than 15000 ms are left out; 0 turns the limit
            // off.
            if (kind == 2 && videoSecond > 0 && media.getDuration() > videoSecond * 1000L) continue;
            medias.add(media);
        }
        Collections.sort(medias, new Comparator<LocalMedia>() {
            @Override
            public int compare(LocalMedia a, LocalMedia b) {
                // b is compared before a, so the newest comes first.
                return Long.compare(addTimes.get(b.getPath()), addTimes.get(a.getPath()));
            }
        });
    }

    private void query(Uri uri, boolean video, List<LocalMedia> found) {
        // The column order fixes the indexes read below: 0 path, 1 mime type, 2 width, 3 height, 4
        // date added, 5 duration for videos (size for images, which is never read).
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.DATE_ADDED, video ? MediaStore.Video.Media.DURATION : MediaStore.MediaColumns.SIZE};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on disk are skipped.
                if (path == null || !new File(path).exists()) continue;
                found.add(new LocalMedia(path, video ? cursor.getLong(5) : 0, cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
                // DATE_ADDED is in seconds; multiplying by 1000 matches lastModified.
                addTimes.put(path, cursor.getLong(4) * 1000);
            }
        } catch (RuntimeException e) {
            // No permission to read the device's media: the app's folders are still listed.
        } finally {
            // Closed in finally so the cursor is released even when the query or a read throws.
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalMedia media = medias.get(position);
        // A tap on a selected item always deselects it, in either mode.
        if (selected.contains(media)) {
            selected.remove(media);
        } else if (mode == 1) {
            selected.clear();
            selected.add(media);
        } else if (selected.size() >= maxNum) {
            Toast.makeText(this, "最多选择" + maxNum + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(media);
        }
        // Redraws every cell so the badges renumber: removing the first item shifts the others
        // down by one.
        adapter.notifyDataSetChanged();
        refreshOk();
    }

    private void refreshOk() {
        mBtnOk.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imagepicker_ok) {
            // At least one item is required even when minNum is 0.
            if (selected.size() < Math.max(minNum, 1)) {
                Toast.makeText(this, "至少选择" + Math.max(minNum, 1) + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            // Posts an EventEntity carrying 103 before returning the result.
            RxBus.getDefault().post(new EventEntity(103));
            // Videos get their first frame now: it is uploaded as the cover.
            ArrayList<LocalMedia> result = new ArrayList<>();
            for (LocalMedia media : selected) {
                boolean video = PictureMimeType.isPictureType(media.getPictureType()) == 2;
                // Only videos without a frame get a new object; pictures and videos that already
                // have one are returned as they are.
                result.add(video && media.getFirstFrame() == null ? withFrame(media) : media);
            }
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, (Serializable) result));
            finish();
        } else if (v.getId() == R.id.imagepicker_back) {
            onBackPressed();
        }
    }

    /**
     * A new LocalMedia keeps the original path, type, width and height and takes the frame from
     * createMedia; the new duration replaces the old one only when it is positive.
     */
    private static LocalMedia withFrame(LocalMedia media) {
        LocalMedia made = PictureFileUtils.createMedia(media.getPath(), media.getPictureType());
        LocalMedia result = new LocalMedia(media.getPath(), made.getDuration() > 0 ? made.getDuration() : media.getDuration(),
                media.getPictureType(), media.getWidth(), media.getHeight());
        result.setFirstFrame(made.getFirstFrame());
        return result;
    }

    @Override
    public void onBackPressed() {
        // Posts an EventEntity carrying 102 before leaving.
        RxBus.getDefault().post(new EventEntity(102));
        super.onBackPressed();
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Object getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LocalMedia media = medias.get(position);
            FrameLayout cell = new FrameLayout(PictureSelectorActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            // Videos show a gray tile with their duration instead of a thumbnail.
            if (PictureMimeType.isPictureType(media.getPictureType()) == 2) {
                TextView video = new TextView(PictureSelectorActivity.this);
                video.setText("视频 " + DateUtils.timeParse(media.getDuration()));
                video.setGravity(Gravity.CENTER);
                video.setTextColor(Color.WHITE);
                video.setBackgroundColor(Color.DKGRAY);
                cell.addView(video);
            } else {
                ImageView image = new ImageView(PictureSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                PictureFileUtils.displayImage(image, media.getPath(), cellSize);
                cell.addView(image);
            }
            // indexOf compares through LocalMedia.equals; the badge shows index + 1, the position
            // in tap order.
            int index = selected.indexOf(media);
            if (index >= 0) {
                TextView mark = new TextView(PictureSelectorActivity.this);
                mark.setText(String.valueOf(index + 1));
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF2E7D32);
                // The badge is a quarter of the cell in the top right corner, 67 px for a 270 px
                // cell, and a translucent green covers the whole cell.
                cell.addView(mark, new FrameLayout.LayoutParams(cellSize / 4, cellSize / 4, Gravity.TOP | Gravity.RIGHT));
                cell.setForeground(new ColorDrawable(0x552E7D32));
            }
            return cell;
        }
    }
}
