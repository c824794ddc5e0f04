/*
 * Builds the page's list each time its view is made. The whole JSON resource is parsed as a list
 * of lists and the list at index type is kept. Its names fill an ArrayAdapter in the same order,
 * so a tapped row's position indexes straight back into items.
 */
package com.belvenex.android.click.shell.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvenex.android.click.shell.R;
import com.belvenex.android.click.shell.activity.DetailActivity;
import com.belvenex.android.click.shell.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the pager: lists the items of one kind from res/raw/data.json, which holds one list
 * per kind (0, 1 and 2), and opens DetailActivity for the tapped item.
 */
public abstract class BaseListFragment extends Fragment {
    /**
     * Index into the outer JSON list; the subclasses pass 0, 1 or 2, and a value past the outer
     * list's end fails in kinds.get.
     */
    private final int type;

    protected BaseListFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        List<BaseModel> items;
        // try-with-resources closes the reader and the raw stream even when parsing throws.
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.data), StandardCharsets.UTF_8)) {
            List<List<BaseModel>> kinds = new Gson().fromJson(reader, new TypeToken<List<List<BaseModel>>>() {
            }.getType());
            items = kinds.get(type);
        } catch (IOException e) {
            // A read failure cannot be recovered here, so it is rethrown unchecked and the view is
            // not made.
            throw new IllegalStateException(e);
        }
        List<String> names = new ArrayList<>();
        for (BaseModel item : items) {
            names.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // BaseModel is Serializable, which lets the whole item travel as an extra;
                // position matches items because names was filled in the same order.
                intent.putExtra("data", items.get(position));
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        return listView;
    }
}
