package com.dorromex.kuangji.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The start after sign-in: one row for each screen that no other screen starts. The text field
 * gives the id that a row's screen needs when no screen hands one on.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.edt_id)
    EditText edtId;
    @BindView(R.id.listview)
    ListView listview;

    interface Row {
        Intent intent();
    }

    private final List<String> labels = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(rows.get(position).intent());
            }
        });
    }

    private void add(String label, Row row) {
        labels.add(label);
        rows.add(row);
    }
}
