/*
 * Builds an HTTP request body of URL-encoded form fields: FormEncoder turns the name/value pairs
 * into text and the entity is typed as form content. A null charset falls back to the default for
 * encoding, but ContentType.create receives the argument as given.
 */
package app.http.form;

import app.http.encoding.FormEncoder;

import http.useragent.Charsets;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.NameValuePair;

public class FormBodyEntity extends StringEntity {
    public FormBodyEntity(List<? extends NameValuePair> parameters, String charset) {
        super(FormEncoder.format(parameters, charset != null ? charset : Charsets.DEFAULT_CHARSET.name()),
                ContentType.create("application/x-www-form-urlencoded", charset));
    }

    public FormBodyEntity(Iterable<? extends NameValuePair> parameters, Charset charset) {
        super(FormEncoder.format(parameters, charset != null ? charset : Charsets.DEFAULT_CHARSET),
                ContentType.create("application/x-www-form-urlencoded", charset));
    }
}
