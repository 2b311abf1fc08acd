/*
 * Lists all stored accounts, one row each, and opens the detail screen for a tapped row. Each row
 * shows the title, a round letter icon, the account name and a password mask; holders report
 * clicks back here through OnItemClickListener. The list is what the constructor or reload
 * supplied.
 */
package com.dalvetix.pm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.dalvetix.pm.DetailActivity;
import com.dalvetix.pm.R;
import com.dalvetix.pm.model.Account;
import com.dalvetix.pm.util.AccountRepository;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter implements OnItemClickListener {

    Context context;
    List<Account> accounts;

    ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    public MainAdapter(Context context, List<Account> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMainViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMainItem((MainViewHolder) holder, position);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, DetailActivity.class);
        // Only the title of the tapped account is passed in the intent.
        intent.putExtra("title", accounts.get(position).getTitle());
        context.startActivity(intent);
    }

    public void bindMainItem(MainViewHolder holder, int position) {
        holder.titleText.setText(accounts.get(position).getTitle());
        // First character of the title for the icon, e.g. "Tip" gives "T"; an empty title would
        // make substring throw, so titles must be non-empty.
        String title = accounts.get(position).getTitle().substring(0, 1);
        // A new random material color is picked on each bind, so a row's circle can change color
        // when it is rebound.
        TextDrawable drawable = TextDrawable.builder().buildRound(title, colorGenerator.getRandomColor());
        holder.circleIcon.setImageDrawable(drawable);
        holder.accountText.setText(accounts.get(position).getAccount());
        // The real password is never shown in the list, only a fixed mask.
        holder.passwordText.setText("********");
    }

    public MainViewHolder createMainViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main, parent, false);
        return new MainViewHolder(view, this);
    }

    /**
     * Replaces the list with all stored accounts and redraws every row.
     */
    public void reload() {
        accounts = AccountRepository.getAllAccounts(context);
        // Needed because the list reference was replaced, so RecyclerView must recount and rebind
        // all rows.
        notifyDataSetChanged();
    }
}
