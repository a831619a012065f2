/*
 * Reports the position of a tapped history row; HistoryActivity implements it.
 */
package com.torvodex.qrcodescanner;

public interface HistoryItemClickListener {
     void onHistoryItemClick(int position);
}
