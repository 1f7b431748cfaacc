/*
 * Shows FileItem entries as rows with the item's name and an icon chosen in a fixed order.
 * Directories get vac_folder, names accepted by AppHelper.isAudioFile get vac_ic_music, and
 * everything else gets vac_file. getItem and getItemId return no data.
 */
package com.FenteTec.Pokemon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lyrics.app.data.model.FileItem;

import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    ArrayList<FileItem> files;

    LayoutInflater inflater;

    public FileListAdapter(Context context, ArrayList<FileItem> files) {
        this.files = files;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        View view = inflater.inflate(R.layout.file_list_item, parent, false);
        TextView title = (TextView) view.findViewById(R.id.fname);
        title.setText(files.get(position).getName());
        ImageView imageView = (ImageView) view.findViewById(R.id.imgfile);
        // A directory takes the folder icon even when its name passes the audio check, because
        // this test comes first.
        if (files.get(position).isDirectory()) {
            imageView.setImageResource(R.drawable.vac_folder);
        } else if (AppHelper.isAudioFile(files.get(position).getName())) {
            imageView.setImageResource(R.drawable.vac_ic_music);
        } else {
            imageView.setImageResource(R.drawable.vac_file);
        }
        return view;
    }
}
