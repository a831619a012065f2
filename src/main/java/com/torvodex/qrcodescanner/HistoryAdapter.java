/*
 * Binds history entries to list rows for an AdapterView. getCount reports at least one row, so an
 * empty or null list shows a single row with the text "Nothing to show" and the date and image
 * hidden. Each inflated row holds a ViewHolder in its tag, so a reused convertView skips the
 * findViewById lookups. Row images are decoded from the entry's file path on every bind, and a
 * placeholder drawable is used when there is no path or decoding fails.
 */
package com.torvodex.qrcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class HistoryAdapter extends ArrayAdapter {

    private Context mContext;
    private final int mLayoutResource;
    private final LayoutInflater mLayoutInflater;
    /**
     * The list is held by reference and the superclass receives no items, so getCount and getView
     * read only mFeeds.
     */
    private List<ResultData> mFeeds;


    public HistoryAdapter(@NonNull Context context, int resource, @NonNull List<ResultData> feeds) {
        super(context, resource);
        this.mContext = context;
        mLayoutResource = resource;
        this.mLayoutInflater = LayoutInflater.from(context);
        mFeeds = feeds;
    }

    @Override
    public int getCount() {
        // For example, 0 entries or a null list gives 1 (the placeholder row), and 3 entries give
        // 3.
        return mFeeds != null && mFeeds.size() != 0 ? mFeeds.size() : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A new row is inflated without attaching it to parent, and its holder is stored in the
        // tag; a reused row takes its holder back from that tag.
        if (convertView == null) {
            view = mLayoutInflater.inflate(mLayoutResource, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (mFeeds != null && mFeeds.size() != 0) {

            ResultData currentFeed = mFeeds.get(position);
            String imagefilePath = currentFeed.getImageFile();
            // A recycled row may have been the placeholder with its image hidden, so visibility
            // is restored here, before the bitmap or the placeholder image is set.
            holder.typeImage.setVisibility(View.VISIBLE);
            if (imagefilePath != null) {
                // Decoding runs on the calling thread for each bind, with no caching, so large
                // images slow scrolling.
                Bitmap bitmap = getImageFile(imagefilePath);
                if (bitmap != null) {
                    holder.typeImage.setImageBitmap(bitmap);
                } else {
                    // A path that exists in the entry but fails to open or decode falls back to
                    // the same placeholder as a missing path.
                    holder.typeImage.setImageResource(R.drawable.qr_placehoder);
                }
            } else {
                holder.typeImage.setImageResource(R.drawable.qr_placehoder);
            }
            holder.typeTextView.setText(currentFeed.getType());
            holder.dataTextView.setText(currentFeed.getData());
            holder.dateTimeView.setText(currentFeed.getDateTime());
            // The date view is made visible again for the same reason as the image, since a
            // placeholder row hid it.
            holder.dateTimeView.setVisibility(View.VISIBLE);

        } else {
            // GONE, not INVISIBLE, removes the image and date from the layout so that the two
            // message lines take the row.
            holder.typeImage.setVisibility(View.GONE);
            holder.typeTextView.setText("Nothing to show");
            holder.dataTextView.setText("Please scan some barcodes..");
            holder.dateTimeView.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Returns null when the file cannot be opened (IOException, which is printed) or when
     * BitmapFactory cannot decode its contents. Try-with-resources closes the stream in both
     * cases.
     */
    public Bitmap getImageFile(String fileUri) {
        Bitmap bitmap = null;
        try {
            File file = new File(fileUri);
            try (FileInputStream stream = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The holder keeps the four child views of one row, found once when the row is inflated.
     */
    public class ViewHolder {
        final ImageView typeImage;
        final TextView typeTextView;
        final TextView dataTextView;
        final TextView dateTimeView;

        ViewHolder(View v) {
            typeImage = v.findViewById(R.id.code_imageView);
            typeTextView = v.findViewById(R.id.code_data_textView);
            dataTextView = v.findViewById(R.id.code_date_textView);
            dateTimeView = v.findViewById(R.id.datetime_textview);
        }
    }


}
