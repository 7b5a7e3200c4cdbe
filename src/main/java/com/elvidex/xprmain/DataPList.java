/*
 * Loads one numbered content record from a plist-style XML asset into public fields, then decrypts
 * its body and info text. The constructor walks the XML with a pull parser, remembers the text of
 * the last key element, and stores the next string element's text in the field that key names.
 * decryptString turns the stored hex text into bytes through HexStringToByteArray and decrypts
 * them with AES in CBC mode, using a key that depends on idx. For that reason idx is assigned
 * before any decryption runs. Errors are logged rather than thrown, so fields keep their defaults.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataPList {
    public int idx;
    public String body = "";
    public String info = "";
    /**
     * Defaults to an empty array so callers can iterate even when the record has no photos key.
     */
    public String photos[] = {};
    /**
     * Unlike body, info and webfiles, txtPhotoInfo, txtPhotoInfos and videos stay null when their
     * key is absent.
     */
    public String txtPhotoInfo;
    public String txtPhotoInfos[];
    public String webfiles = "";
    public String videos;

    public DataPList(Context context, int idx) {
        InputStream raw = null;
        try {
            this.idx = idx;
            Log.i("mine", "DataPList idx:" + idx);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setValidating(false);

            XmlPullParser myxml = factory.newPullParser();

            // The asset name is built from the index: idx 7 opens x7.plist. If the file is
            // missing, the IOException skips the decryption below and body stays empty.
            raw = context.getAssets().open("x" + idx + ".plist");

            myxml.setInput(raw, null);

            int eventType = myxml.getEventType();
            // These flags mark which element the next TEXT event belongs to. Every start tag
            // resets them, so text inside any other element is ignored.
            int isString = 0;
            int isKey = 0;
            String curKey = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = myxml.getName();
                        if (name.equals("key")) {
                            isKey = 1;
                            isString = 0;
                        } else if (name.equals("string")) {
                            isKey = 0;
                            isString = 1;
                        } else {
                            isKey = 0;
                            isString = 0;
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                    case XmlPullParser.TEXT:
                        if (isKey == 1) {
                            String txt = myxml.getText();
                            // Key text of two characters or fewer is not taken as a key, and isKey
                            // stays set until the next start tag.
                            if (txt.length() > 2) {
                                isKey = 0;
                                curKey = txt;
                            }
                        } else if (isString == 1) {
                            // Only the first TEXT event of a string element is used. curKey is
                            // kept afterwards, so a later string with no new key is matched
                            // against the same key.
                            isString = 0;
                            if (curKey.equals("body")) {
                                body = myxml.getText();
                            } else if (curKey.equals("info")) {
                                info = myxml.getText();
                            } else if (curKey.equals("photos")) {
                                // Splits on commas with no trimming: "a.jpg,b.jpg" gives two
                                // entries, and an empty text gives one empty entry.
                                photos = myxml.getText().split(",");
                            } else if (curKey.equals("webfiles")) {
                                webfiles = myxml.getText();
                            } else if (curKey.equals("txtPhotoInfo")) {
                                txtPhotoInfo = myxml.getText();
                                // Captions are separated by "###". The joined text is kept in
                                // txtPhotoInfo as well.
                                txtPhotoInfos = txtPhotoInfo.split("###");
                            } else if (curKey.equals("videos")) {
                                videos = myxml.getText();
                            }
                        }
                        break;
                }
                eventType = myxml.next();
            }

            // body is always passed through decryption; if decryption fails it becomes "", because
            // decryptString returns that on any exception.
            body = decryptString(body);
            // Drops the query suffix from the stylesheet import so the decrypted HTML refers to
            // plain style.css.
            body = body.replace("@import url(style.css?770);", "@import url(style.css);");

            // info is optional, so it is decrypted only when the plist supplied a value.
            if (info.length() > 0) {
                info = decryptString(info);
                info = info.replace("@import url(style.css?770);", "@import url(style.css);");
            }
        } catch (XmlPullParserException e) {
            Log.e("mine", "DataPList XmlPullParserException:" + e.getMessage());
        } catch (IOException ioe) {
            Log.e("mine", "DataPList IOException:" + ioe.getMessage());
        } finally {
            try {
                if (raw != null) {
                    raw.close();
                }
            } catch (IOException ioe) {
                Log.e("mine", "DataPList IOException:" + ioe.getMessage());
            }
        }
    }

    /**
     * Returns the UTF-8 plaintext, or "" if any step throws.
     */
    private String decryptString(String strToDecrypt) {
        String plainStr = "";
        try {
            String strkey = "X";
            strkey += "L";
            byte[] ivs = new byte[16];
            strkey += "E";
            // the key is assembled piece by piece while the IV is zero-filled
            for (int i = 0; i < 16; i++) {
                if (i == 0)
                    strkey += "A";
                else if (i == 1)
                    strkey += "PP";
                else if (i == 3)
                    strkey += "R";
                else if (i == 5) {
                    int keyIdx = idx + 53;
                    strkey += String.valueOf(keyIdx);
                }
                ivs[i] = 0;
            }

            // Needs an even-length string of hex digits, otherwise HexStringToByteArray throws and
            // the catch below returns "".
            byte[] cipherText = HexStringToByteArray(strToDecrypt);


            byte[] keyBytes = strkey.getBytes();
            // The key text's bytes go into a 32-byte array, which selects AES-256. A shorter key
            // is padded with zero bytes and anything past 32 bytes is dropped.
            byte[] key = new byte[32];

            for (int i = 0; i < 32; i++) {
                if (i < keyBytes.length) {
                    key[i] = keyBytes[i];
                } else {
                    key[i] = 0;
                }
            }

            Cipher cipher = null;
            // doFinal strips PKCS7 padding. A padding or key mismatch throws and is caught below.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

            byte[] finalIvs = new byte[16];
            // ivs is always 16 bytes long here, so len is 16 and the copy is exact.
            int len = ivs.length > 16 ? 16 : ivs.length;
            System.arraycopy(ivs, 0, finalIvs, 0, len);
            IvParameterSpec ivps = new IvParameterSpec(finalIvs);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivps);

            byte[] plain = cipher.doFinal(cipherText);

            plainStr = new String(plain, "UTF-8");
        } catch (Exception e) {
            Log.e("mine", "DataPList decryptString exception:" + e.getMessage());
        }
        return plainStr;
    }

    /**
     * Each pair of characters becomes one byte through Integer.decode with a 0x prefix: "ff"
     * decodes to 255, and byteValue gives -1. An odd length makes charAt(i + 1) throw on the last
     * character, and a non-hex digit throws NumberFormatException.
     */
    public byte[] HexStringToByteArray(String s) {
        byte data[] = new byte[s.length() / 2];
        for (int i = 0; i < s.length(); i += 2) {
            data[i / 2] = (Integer.decode("0x" + s.charAt(i) + s.charAt(i + 1))).byteValue();
        }
        return data;
    }
}
