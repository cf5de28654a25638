/*
 * Runs a small HTTP server for editing list files from a browser. Each request is routed by its
 * URI. A POST body is parsed first, so its form fields show up next to the query parameters. Saves
 * and deletes answer with a redirect back to the page, and any exception becomes a 400 answer
 * carrying the exception's text.
 */
package com.player.activity;

import android.text.Html;

import app.channel.ChannelList;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.Map;

import obfuse3.obfuse.StringPool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web list editor: one page on a loopback port that lists the list files, uploads one and
 * deletes one, through ChannelList.exportFiles, saveFile and deleteFile; /channels answers the
 * player's channel list in its JSON form.
 */
public class WebDiyServer extends NanoHTTPD {
    /**
     * The test helper connects to this same port.
     */
    public static final int PORT = 8899;

    public WebDiyServer() {
        // Binding to the loopback address means only clients on the device itself can connect.
        super("127.0.0.1", PORT);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            // For a POST, parseBody must run before getParms or the form fields are missing; the
            // map it fills with uploaded files is thrown away.
            if (Method.POST.equals(session.getMethod())) session.parseBody(new HashMap<>());
            Map<String, String> params = session.getParms();
            switch (session.getUri()) {
                case "/channels":
                    return newFixedLengthResponse(Response.Status.OK, "application/json", String.valueOf(PlayerActivity.channelList.toJson()));
                case "/list":
                    return newFixedLengthResponse(Response.Status.OK, "application/json", String.valueOf(ChannelList.exportFiles()));
                case "/save":
                    // A missing field reaches saveFile as null.
                    ChannelList.saveFile(params.get("name"), params.get("content"));
                    return home();
                case "/delete":
                    // An id that is missing or not a number throws here, and the catch below turns
                    // that into a 400.
                    ChannelList.deleteFile(Integer.parseInt(params.get("id")));
                    return home();
                // Every other URI, "/" included, gets the page.
                default:
                    return newFixedLengthResponse(Response.Status.OK, MIME_HTML, page());
            }
        } catch (Exception e) {
            // Any exception from a route or from the page build ends here as plain text.
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private Response home() {
        // The 303 with Location "/" makes the browser load the page again with a GET after a save
        // or delete.
        Response response = newFixedLengthResponse(Response.Status.REDIRECT_SEE_OTHER, MIME_HTML, "");
        response.addHeader("Location", "/");
        return response;
    }

    /** The list files, each with its delete link, and the upload form. */
    private String page() throws Exception {
        StringBuilder html = new StringBuilder("<html><body><ul>");
        JSONObject export = ChannelList.exportFiles();
        // When exportFiles gives null, the page shows an empty list instead of failing.
        JSONArray files = export == null ? new JSONArray() : export.getJSONArray(StringPool.Ljq());
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            // A fixed-length prefix is cut off the stored id, leaving the number that /delete
            // parses back with Integer.parseInt.
            String id = file.getString(StringPool.vxiWQX()).substring(StringPool.FB().length());
            // The file name is HTML-escaped before it goes into the page.
            html.append("<li>").append(Html.escapeHtml(file.getString(StringPool.PAVYN())))
                    .append(" <a href=\"/delete?id=").append(id).append("\">delete</a></li>");
        }
        return html.append("</ul><form method=\"post\" action=\"/save\"><input name=\"name\">")
                .append("<textarea name=\"content\"></textarea><input type=\"submit\" value=\"upload\"></form></body></html>").toString();
    }
}
