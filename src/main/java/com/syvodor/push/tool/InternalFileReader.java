package com.syvodor.push.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class InternalFileReader {
    private BufferedReader reader;

    public InternalFileReader(Context context, String filename) {
        try {
            reader = new BufferedReader(new InputStreamReader(context
                    .openFileInput(filename)));
        } catch (FileNotFoundException e) {
        }
    }

    public final String readAll() {
        String text = null;
        if (reader != null) {
            text = "";
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    text += line;
                }
                reader.close();
            } catch (IOException e) {
                text = null;
            }
        }
        return text;
    }
}
