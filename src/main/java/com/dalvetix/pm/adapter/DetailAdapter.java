/*
 * Shows one account's details in a fixed two-row list and copies its password to the clipboard.
 * Row 0 shows the account, password and note texts with tinted icons; row 1 is a favorite row that
 * gets no data. The adapter passes itself as the copy listener to each detail holder, so a tap on
 * the copy icon comes back to onCopyClick, which reads the same Account the adapter holds.
 */
package com.dalvetix.pm.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvetix.pm.R;
import com.dalvetix.pm.OnCopyClickListener;
import com.dalvetix.pm.model.Account;

public class DetailAdapter extends RecyclerView.Adapter implements OnCopyClickListener {

    Context context;
    /**
     * Single record behind both rows; onBindViewHolder and onCopyClick read it directly.
     */
    Account account;

    public DetailAdapter(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps position 0 to detail type 0 and every other position, here only 1, to favorite type
        // 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false);
            return new DetailViewHolder(this, view, this);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_favorite, parent, false);
            return new FavoriteViewHolder(this, view);
        }

        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the detail row is bound; the favorite holder has no views to fill.
        if(getItemViewType(position) == 0) {
            ((DetailViewHolder) holder).accountText.setText(account.getAccount());
            ((DetailViewHolder) holder).passwordText.setText(account.getPassword());
            ((DetailViewHolder) holder).noteText.setText(account.getNote());

            ((DetailViewHolder) holder).accountIcon.setImageDrawable(tintIcon(R.drawable.ic_assignment_ind_grey600_24dp));
            ((DetailViewHolder) holder).passwordIcon.setImageDrawable(tintIcon(R.drawable.ic_assignment_late_grey600_24dp));
            ((DetailViewHolder) holder).noteIcon.setImageDrawable(tintIcon(R.drawable.ic_assignment_grey600_24dp));
        }
    }

    @Override
    public void onCopyClick() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null and the clip text is the account's plain password.
        ClipData clip = ClipData.newPlainText(null, account.getPassword());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    private Drawable tintIcon(int icon) {
        // Wraps the resource drawable and tints it with the steelBule color, so all three detail
        // icons share one tint.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, icon));
        DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.steelBule));
        return drawable;
    }
}
