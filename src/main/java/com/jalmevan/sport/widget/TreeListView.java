/*
 * Shows a flat list of Node objects as an indented, expandable tree in a ListView. refresh
 * rebuilds rows and depths from the nodes list, walking down from the parentId "-1" level. It
 * descends only into nodes whose curId is in the expanded set. The adapter then draws each row
 * with an arrow mark and padding based on its depth. A tap toggles the tapped node's curId in
 * expanded, makes it the sole selected node and calls refresh, so rows, depths and selection
 * change together.
 */
package com.jalmevan.sport.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalmevan.sport.R;
import com.jalmevan.sport.entity.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list showing the tree that the nodes' parentId/curId links make, top level parentId "-1".
 * Tapping a node selects it (one at a time) and opens or closes its children. get() returns the
 * selected nodes.
 */
public class TreeListView extends ListView {

    private static final String ROOT = "-1";

    private final List<Node> nodes;
    /**
     * Expanded state is keyed by curId, so nodes sharing a curId open and close together. A tapped
     * leaf is added too, with no visible effect since it has no children.
     */
    private final Set<String> expanded = new HashSet<>();
    private final List<Node> selected = new ArrayList<>();
    /**
     * The rows on screen: the nodes whose ancestors are all expanded, in tree order.
     */
    private final List<Node> rows = new ArrayList<>();
    /**
     * Runs parallel to rows: depths.get(i) is the nesting level of rows.get(i), with 0 for the top
     * level.
     */
    private final List<Integer> depths = new ArrayList<>();
    private final TreeAdapter adapter = new TreeAdapter();

    public TreeListView(Context context, List<Node> nodes) {
        super(context);
        this.nodes = nodes;
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = rows.get(position);
                String curId = node.getCurId();
                // Set.remove returns false when the id was absent, so one call closes an open node
                // and, failing that, opens a closed one.
                if (!expanded.remove(curId)) {
                    expanded.add(curId);
                }
                selected.clear();
                selected.add(node);
                refresh();
            }
        });
        refresh();
    }

    /**
     * Returns the live list, not a copy: it holds at most one node and changes on the next tap.
     */
    public List<Node> get() {
        return selected;
    }

    private void refresh() {
        rows.clear();
        depths.clear();
        addChildren(ROOT, 0);
        adapter.notifyDataSetChanged();
    }

    private void addChildren(String parentId, int depth) {
        for (Node node : nodes) {
            // Nodes with a null parentId never match, so they are never shown. Siblings appear in
            // the order of the nodes list, and each expanded node's subtree follows it directly,
            // which gives depth-first tree order.
            if (node.getParentId() != null && node.getParentId().equals(parentId)) {
                rows.add(node);
                depths.add(depth);
                if (expanded.contains(node.getCurId())) {
                    addChildren(node.getCurId(), depth + 1);
                }
            }
        }
    }

    /**
     * Scans the whole list for any node naming this one as its parent; the answer decides whether
     * a row gets an arrow mark.
     */
    private boolean hasChildren(Node node) {
        for (Node n : nodes) {
            if (n.getParentId() != null && n.getParentId().equals(node.getCurId())) {
                return true;
            }
        }
        return false;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class TreeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setMinHeight(dp(48));
                tv.setGravity(Gravity.CENTER_VERTICAL);
            }
            Node node = rows.get(position);
            // Leaves get plain spaces instead of an arrow; an expanded parent shows ▾ and a
            // collapsed one ▸.
            String mark = "   ";
            if (hasChildren(node)) {
                mark = expanded.contains(node.getCurId()) ? "▾ " : "▸ ";
            }
            tv.setText(mark + node.getValue());
            // The indent grows 24 dp per level: a depth-2 row gets 16 + 48 = 64 dp of left
            // padding.
            tv.setPadding(dp(16 + 24 * depths.get(position)), 0, dp(16), 0);
            boolean isSelected = selected.contains(node);
            tv.setTextColor(isSelected ? ContextCompat.getColor(getContext(), R.color.colorPrimary)
                    : ContextCompat.getColor(getContext(), R.color.colorText));
            return tv;
        }
    }
}
