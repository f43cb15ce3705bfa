/*
 * Loads the city list from the bundled asset "all_city". LineReader feeds each non-empty line to
 * an anonymous subclass, which splits the line on ":" and builds a City from the two parts. Any
 * failure, including a line without ":", makes returnAllCities return null instead of a partial
 * list.
 */
package com.drarono.partner.tool;

import android.content.res.AssetManager;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.model.City;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReadCity {

    /**
     * 读取文件，并解析
     *
     * @return ArrayList<City> 返回所有城市
     */
    public static ArrayList<City> returnAllCities() {
        try {
            final ArrayList<City> list = new ArrayList<City>();

            AssetManager assets = DraroNoPartnerApplication.getInstance().getAssets();
            // The asset stream is closed by LineReader.execute, through its reader, once reading
            // ends normally.
            InputStream is = assets.open("all_city");

            new LineReader() {
                @Override
                protected void resolveLine(String line) {
                    if (line != null) {
                        String city[] = line.split(":");
                        // A line "x:y" gives City("x", "y"). With no ":", index 1 is out of bounds
                        // and the whole load returns null.
                        City lineResult = new City(city[0], city[1]);
                        list.add(lineResult);
                    }
                }
            }.execute(is);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析数据工具
     *
     */
    public static abstract class LineReader {
        /**
         * Reads lines until end of stream or the first blank line, so lines after a blank line are
         * never passed on. Exceptions from resolveLine reach the caller.
         */
        public void execute(InputStream is)
                throws Exception {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String line = reader.readLine();
                if ((line == null) || (line.trim().length() <= 0))
                    break;
                resolveLine(line);
            }
            reader.close();
        }

        /**
         * 处理每行的数据
         *
         * @param line
         *            每行的字符串
         */
        protected abstract void resolveLine(String line);
    }
}
