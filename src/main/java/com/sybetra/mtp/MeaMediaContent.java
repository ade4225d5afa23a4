package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class MeaMediaContent
{
    @SerializedName("type")
    private Type type;

    @SerializedName("data")
    private String base64Data;

    @SerializedName("height")
    private int height;

    @SerializedName("width")
    private int width;

    /**
     * Get base64 encoded data
     *
     * @return base64 encoded data
     */
    public String getBase64DataString()
    {
        return base64Data;
    }

    /**
     * Get data of content
     *
     * @return data
     */
    @Deprecated
    @Nullable
    public String getData()
    {
        // Returns null when no data is set. Otherwise it decodes the Base64 and builds a String
        // with the platform default charset. getBase64DataString keeps the undecoded form.
        if (this.base64Data != null)
        {
            return new String(Base64Decoder.decode(this.base64Data));
        }

        return null;
    }

    /**
     * Get height of content
     *
     * @return height
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Get content type
     *
     * @return type
     */
    public Type getType()
    {
        return type;
    }

    /**
     * Get width of content
     *
     * @return width
     */
    public int getWidth()
    {
        return width;
    }

    public enum Type
    {
        @SerializedName("application/pdf")
        @Keep
        PDF,

        @SerializedName("image/png")
        @Keep
        PNG,

        @SerializedName("text/plain")
        @Keep
        PLAIN_TEXT,

        @SerializedName("text/html")
        @Keep
        HTML_TEXT,

        @SerializedName("image/svg+xml")
        @Keep
        SVG
    }
}
