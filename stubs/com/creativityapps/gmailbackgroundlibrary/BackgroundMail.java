/*
 * Replacement for the BackgroundMail library (com.creativityapps.gmailbackgroundlibrary), which no registry here
 * serves: it sends the mail for real by SMTP through Jakarta Mail, logging in with the given username and
 * password, to the host and port set by the system properties mail.smtp.host (default localhost) and
 * mail.smtp.port (default 25), off the main thread, then calls the success or the fail callback on the main thread.
 */
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public class BackgroundMail {
    private String username, password, mailto, subject, body;
    private OnSuccessCallback onSuccessCallback;
    private OnFailCallback onFailCallback;

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public interface OnFailCallback {
        void onFail();
    }

    /**
     * The context is ignored here, while the library uses it to show its sending progress.
     */
    public static BackgroundMail newBuilder(Context context) {
        return new BackgroundMail();
    }

    public BackgroundMail withUsername(String username) {
        this.username = username;
        return this;
    }

    public BackgroundMail withPassword(String password) {
        this.password = password;
        return this;
    }

    public BackgroundMail withMailto(String mailto) {
        this.mailto = mailto;
        return this;
    }

    public BackgroundMail withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public BackgroundMail withBody(String body) {
        this.body = body;
        return this;
    }

    public BackgroundMail withOnSuccessCallback(OnSuccessCallback onSuccessCallback) {
        this.onSuccessCallback = onSuccessCallback;
        return this;
    }

    public BackgroundMail withOnFailCallback(OnFailCallback onFailCallback) {
        this.onFailCallback = onFailCallback;
        return this;
    }

    public void send() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Properties properties = new Properties();
                properties.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
                properties.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
                properties.put("mail.smtp.auth", "true");
                MimeMessage message = new MimeMessage(Session.getInstance(properties));
                message.setFrom(new InternetAddress(username));
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailto));
                message.setSubject(subject);
                message.setText(body);
                Transport.send(message, username, password);
                mainThread.post(onSuccessCallback::onSuccess);
            } catch (MessagingException e) {
                mainThread.post(onFailCallback::onFail);
            }
        }).start();
    }
}
