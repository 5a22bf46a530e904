/* Stand-in for the xUtils library (org.xutils), not served by any registry here: the address and
 * the body parameters of a request. With a file among them the body is sent as
 * multipart/form-data, otherwise as application/x-www-form-urlencoded. */
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

    private final String uri;
    /** 按添加顺序, 同名参数可以有多个 (如多张图片都叫 "files") */
    private final List<Part> parts = new ArrayList<Part>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** value 为 null 的参数不发送 */
    public void addBodyParameter(String name, String value) {
        if (value != null) {
            parts.add(new Part(name, value, null));
        }
    }

    public void addBodyParameter(String name, File file) {
        if (file != null) {
            parts.add(new Part(name, null, file));
        }
    }

    List<Part> getParts() {
        return Collections.unmodifiableList(parts);
    }

    boolean isMultipart() {
        for (Part part : parts) {
            if (part.file != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return uri;
    }

    static final class Part {
        final String name;
        final String value;
        final File file;

        Part(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }
}
