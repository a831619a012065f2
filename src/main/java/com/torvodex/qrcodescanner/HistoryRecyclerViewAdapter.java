/*
 * Shows history results in a RecyclerView, one row per ResultData, or a single placeholder row
 * when the list is null or empty. Each view holder keeps a reference to this adapter and, on a
 * button click, fetches its item through getResultData at its current adapter position, then opens
 * ResultActivity, asks to delete, shares the stored image or copies the text. A tap elsewhere on a
 * row passes that position to HistoryItemClickListener. Deletion removes the row at the same
 * position from the database in newest-first order, so the list must be in the order
 * buildHistoryItems returns. loadNewData swaps in a new list and rebinds every row.
 */
package com.torvodex.qrcodescanner;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryRecyclerViewAdapter extends  RecyclerView.Adapter<HistoryRecyclerViewAdapter.HistoryViewHolder> {
    /**
     * May be null or empty, in which case one placeholder row is shown.
     */
    private List<ResultData> mResultDataList;
    private Context mContext;
    private HistoryManager mHistoryManager;
    private final HistoryItemClickListener mHistoryItemClickListener;
    Activity mActivity;
    public HistoryRecyclerViewAdapter(List<ResultData> resultDataList, Context context, HistoryItemClickListener historyItemClickListener)
    {
        this.mResultDataList = resultDataList;
        this.mContext = context;
        this.mHistoryManager = new HistoryManager(mContext);
        this.mHistoryItemClickListener = historyItemClickListener;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item,parent,false);
        // Every holder shares this adapter so clicks can reach its current list and deleteItem.
        return  new HistoryViewHolder(itemView,mResultDataList,this);
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryViewHolder holder, final int position) {
        // Holders are recycled, so the placeholder path hides every control and clears date and
        // time that a real row may have left behind.
        if ( mResultDataList == null || mResultDataList.size() == 0) {
            holder.thumbnail.setVisibility(View.GONE);
            holder.eye_imageView.setVisibility(View.GONE);
            holder.trash_imageView.setVisibility(View.GONE);
            holder.share_imageView.setVisibility(View.GONE);
            holder.copy_imageView.setVisibility(View.GONE);

            holder.type.setVisibility(View.GONE);

            holder.data.setText("Nothing to show..\nPlease scan some barcodes..");
            holder.date.setText("");
            holder.time.setText("");
        } else {
            // Controls are made visible again because this holder may earlier have shown the
            // placeholder.
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.eye_imageView.setVisibility(View.VISIBLE);
            holder.trash_imageView.setVisibility(View.VISIBLE);
            holder.share_imageView.setVisibility(View.VISIBLE);
            holder.copy_imageView.setVisibility(View.VISIBLE);

            holder.type.setVisibility(View.VISIBLE);
            ResultData rs = mResultDataList.get(position);
           // A null type skips the icon lookup and leaves the thumbnail as it was.
           if(rs.getType()!=null) {
               setTypeImage(rs.getType(),holder.thumbnail);
           }
            holder.type.setText( rs.getType());
            holder.data.setText(rs.getData());
            // The stored timestamp must be day/month/year with 12-hour time, seconds and an AM/PM
            // marker; on a ParseException the date and time views keep their previous text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            try {
                Date date=simpleDateFormat.parse(rs.getDateTime());
                CharSequence date_str = DateFormat.format("dd/MM/yyyy", date);
                holder.date.setText(date_str.toString());
                CharSequence timestr = DateFormat.format("hh:mm aa", date);
                holder.time.setText(timestr.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when tapped, not when bound, because notifyItemRemoved
                    // shifts later rows without rebinding them.
                    mHistoryItemClickListener.onHistoryItemClick(holder.getAdapterPosition());
                }
            });

        }

    }
    /**
     * Tests run in order and match substrings, so the first hit wins: "WEB-LINK" gets the link
     * icon, a type containing both "TEXT" and "EMAIL" gets the text icon, and an unmatched type
     * falls to the default text icon.
     */
    private void setTypeImage(String codeContentType,ImageView thumbnail) {
    if (codeContentType != null) {
            if (codeContentType.contains("URI") || codeContentType.contains("WEB-LINK")) {
                thumbnail.setImageResource(R.drawable.icons_link);
            } else if  (codeContentType.contains("TEXT")){
                thumbnail.setImageResource(R.drawable.icons_text);
            }else if  (codeContentType.contains("EMAIL_ADDRESS") || codeContentType.contains("EMAIL")){
                thumbnail.setImageResource(R.drawable.icons_envelope);
            }
            else if  (codeContentType.contains("GEO") || codeContentType.contains("GEO-LOCATION")){
                thumbnail.setImageResource(R.drawable.icons_marker);
            }
            else if  (codeContentType.contains("TEL") || codeContentType.contains("PHONE")){
                thumbnail.setImageResource(R.drawable.icons_phone);
            }
            else if  (codeContentType.contains("ADDRESSBOOK") || codeContentType.contains("V-CARD")){
                thumbnail.setImageResource(R.drawable.icons_contact);
            }
            else if  (codeContentType.contains("CALENDAR")){
                thumbnail.setImageResource(R.drawable.icons_calendar);
            }
            else if  (codeContentType.contains("WIFI")){
                thumbnail.setImageResource(R.drawable.icons_wifi);
            }
            else if  (codeContentType.contains("SMS")){
                thumbnail.setImageResource(R.drawable.icons_sms);
            }
        else {
                // default icon
                thumbnail.setImageResource(R.drawable.icons_text);
            }
        }

    }
    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, so a placeholder message is drawn instead
        // of a blank list. onBindViewHolder and getResultData treat that row specially.
        if ( mResultDataList == null || mResultDataList.size() == 0) {
            // An empty or null list still reports one row, so a placeholder message is drawn
            // instead of a blank list. onBindViewHolder and getResultData treat that row specially.
            return 1;
        } else {
            return mResultDataList.size();
        }
    }

    void loadNewData(List<ResultData> newResultDataList)
    {
        // Only the reference is replaced; notifyDataSetChanged then rebinds all visible rows.
        mResultDataList = newResultDataList;
        notifyDataSetChanged();
    }
    /**
     * position is taken when the trash button is pressed; the dialog acts on it later, after Yes.
     */
    void deleteItem(final int position)
    {
        new AlertDialog.Builder(mContext)
                .setTitle("App")
                .setMessage("Delete history item?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The database row is deleted by position first, while the list still
                        // lines up with the table, then the list entry is removed and the removal
                        // is animated.
                        if (mHistoryManager.hasHistoryItems()) {
                            mHistoryManager.deleteHistoryItem(position);
                            mResultDataList.remove(position);
                            notifyItemRemoved(position);
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
    /**
     * Returns null for the placeholder row, which callers use to ignore clicks on it.
     */
    public ResultData getResultData(int position)
    {

        if (mResultDataList == null || mResultDataList.size() == 0) {
            return  null;
        } else {
            return  mResultDataList.get(position);
        }
    }


    /**
     * Returns null when the file cannot be opened, or when BitmapFactory cannot decode it.
     */
    public  Bitmap getImageFile(String path)
    {
        Bitmap bitmap = null;
        try {

            File f = new File(path);
            try (FileInputStream stream = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }
    //--view holder class
    static class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView thumbnail=null;
        TextView type=null;
        TextView data=null;
        TextView date=null;
        TextView time=null;
        ImageView cal_imageView=null;
        ImageView clock_imageView=null;
        ImageView eye_imageView=null;
        ImageView trash_imageView=null;
        ImageView share_imageView=null;
        ImageView copy_imageView=null;
        HistoryRecyclerViewAdapter mHistoryRecyclerViewAdapter;
        List<ResultData> mResultData ;
        /**
         * Intent extra keys under which the eye button passes the item's fields to ResultActivity.
         */
        public static final String RESULT_TYPE = "RESULT_TYPE";
        public static final String RESULT_DATA = "RESULT_DATA";
        public static final String RESULT_DATE_TIME = "RESULT_DATE_TIME";
        public static final String IMAGE_FILE = "IMAGE_FILE";
        /**
         * Finds the row's views and registers this holder as the click listener of the four
         * buttons, so one onClick dispatches on the clicked view's id.
         */
        public HistoryViewHolder(View itemView,List<ResultData> data ,HistoryRecyclerViewAdapter historyRecyclerViewAdapter) {
            super(itemView);
            thumbnail=itemView.findViewById(R.id.code_imageView);
            this.type=itemView.findViewById(R.id.code_data_type_textView);
            this. data=itemView.findViewById(R.id.code_data_textView);
            this. date=itemView.findViewById(R.id.code_date_textView);
            this.time=itemView.findViewById(R.id.code_time_textView);
            this.cal_imageView=itemView.findViewById(R.id.calendar_imageView);
            this.clock_imageView=itemView.findViewById(R.id.clock_imageView);
            this.eye_imageView=itemView.findViewById(R.id.show_button);
            this.trash_imageView=itemView.findViewById(R.id.delete_button);
            this.share_imageView = itemView.findViewById(R.id.share_button);
            this.copy_imageView = itemView.findViewById(R.id.copy_button);


            mHistoryRecyclerViewAdapter = historyRecyclerViewAdapter;
            mResultData = data;
            eye_imageView.setOnClickListener(this);
            trash_imageView.setOnClickListener(this);
            share_imageView.setOnClickListener(this);
            copy_imageView.setOnClickListener(this);


        }
        @Override
        public void onClick(View v) {
            // The row is read from the adapter's current list, which loadNewData may have
            // replaced. result_obj is null for the placeholder row, and every branch below then
            // does nothing.
            ResultData result_obj = mHistoryRecyclerViewAdapter.getResultData(getAdapterPosition());


            int viewID = v.getId();

            if (viewID == eye_imageView.getId()) {
                if(result_obj!=null) {
                    Intent i = new Intent(v.getContext(), ResultActivity.class);
                    i.putExtra(RESULT_TYPE, result_obj.getType());
                    i.putExtra(RESULT_DATA, result_obj.getData());
                    i.putExtra(RESULT_DATE_TIME, result_obj.getDateTime());
                    i.putExtra(IMAGE_FILE, result_obj.getImageFile());
                    v.getContext().startActivity(i);
                }


            } else if (viewID == trash_imageView.getId()) {
                if(result_obj!=null) {
                    // Only opens the confirmation dialog; nothing is deleted until Yes.
                    mHistoryRecyclerViewAdapter.deleteItem(getAdapterPosition());
                }

            }
            else if (viewID == share_imageView.getId()) {
                if(result_obj!=null) {
                    // Loads the image file path stored with the history row.
                    Bitmap bitmapimg=getImageFile(result_obj.getImageFile());
                    // the image file may be missing
                    if (bitmapimg == null) {
                        return;
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmapimg.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage copies the bitmap into the shared media store, titled "IMG_"
                    // plus the current time, and returns a content URI string that other apps can
                    // read.
                    String path = MediaStore.Images.Media.insertImage(v.getContext().getContentResolver(), bitmapimg, "IMG_" + Calendar.getInstance().getTime(), null);
                    // insertImage returns null when the media store could not take the image.
                    if (path == null) {
                        return;
                    }
                    Uri imageUri =  Uri.parse(path);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_SEND);
                    intent.setType("image/png");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // Starting the chooser only when some activity handles ACTION_SEND avoids an
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(Intent.createChooser(intent, "Share via"));
                    }
                }


            }
            else if (viewID == copy_imageView.getId()) {
                if(result_obj!=null) {
                    ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the scanned text goes onto the clipboard, under the label "simple
                    // text".
                    ClipData clip = ClipData.newPlainText("simple text",result_obj.getData());
                    if(clipboard!=null) {
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(v.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                }


            }


        }
        /**
         * Inserts a media store entry whose data column points at the image's path, then puts the
         * returned content URI on the clipboard so other apps can resolve it.
         */
        private void copyImageToClipboard(final Uri imgUri,View v) {
            ClipboardManager clipboard = (ClipboardManager)
                    v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, "file://"+imgUri.getPath());
            Uri vSaveUri = v.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            ClipData clip = ClipData.newUri(v.getContext().getContentResolver(), "Image", vSaveUri);
            clipboard.setPrimaryClip(clip);
        }
        /**
         * Does the same work as the adapter's getImageFile, so the static holder can load images
         * without going through the adapter.
         */
        public  Bitmap getImageFile(String path)
        {
            Bitmap bitmap = null;
            try {

                File f = new File(path);
                try (FileInputStream stream = new FileInputStream(f)) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return  bitmap;
        }
    }
}
