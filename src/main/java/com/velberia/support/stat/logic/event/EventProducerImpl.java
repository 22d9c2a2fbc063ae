/*
 * Accepts event records from any thread and prepares each one on ExecutorPool. Preparation settles
 * the record's timely flag and encrypts configured attributes, then queues the record. A single
 * consumer thread passes queued records one at a time to EventConsumerImpl. That thread starts
 * lazily and stops after five idle minutes with an empty queue, or on any error, shutting down its
 * own executor. mRunning is shared by both sides. The idle check and startConsumer lock this
 * instance, so a record put during the idle check still gets a consumer started.
 */
package com.velberia.support.stat.logic.event;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.encrypt.AESCoder;
import com.velberia.support.stat.encrypt.RSACoder;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.task.ExecutorPool;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class EventProducerImpl implements EventProducer {

  private static final class InstanceHolder {
    private static EventProducer sInstance = new EventProducerImpl();
  }

  public static EventProducer getInstance() {
    return InstanceHolder.sInstance;
  }

  /**
   * True while a consumer thread is active or starting. It is volatile because producer threads
   * and the consumer loop both read and write it.
   */
  private volatile boolean mRunning;
  private LinkedBlockingQueue<EventRecord> mQueue;
  private EventConsumer mConsumer;

  private EventProducerImpl() {
    mRunning = false;
    mQueue = new LinkedBlockingQueue<>();
    mConsumer = EventConsumerImpl.getInstance();
  }

  private class ConsumerTask implements Runnable {
    private ExecutorService mService;

    public ConsumerTask(ExecutorService service) {
      LogUtil.d("ConsumerTask running.");
      mService = service;
    }

    @Override
    public void run() {
      while (mRunning) {
        try {
          // A null result means five minutes passed with nothing queued.
          EventRecord record = mQueue.poll(5, TimeUnit.MINUTES);
          if (null == record) {
            // This check shares its lock with startConsumer. A record put after the emptiness
            // check is followed by a startConsumer call that sees mRunning false and starts a new
            // thread. A record already present makes the loop continue.
            synchronized (EventProducerImpl.this) {
              if (mQueue.isEmpty()) {
                mRunning = false;
                break;
              }
            }
            continue;
          }
          mConsumer.consumer(record);
        } catch (InterruptedException inter) {
          mRunning = false;
          break;
        } catch (Throwable t) {
          mRunning = false;
          break;
        }
      }
      if (null != mService) {
        LogUtil.d("ConsumerTask shutdown.");
        mService.shutdown();
      }
    }
  }

  @Override
  public void produce(final EventRecord record) {
    // Starts a consumer right away. The second call after put covers a consumer that went idle
    // while this record was being prepared.
    startConsumer();

    ExecutorPool.execute(new Runnable() {
      @Override
      public void run() {
        try {
          checkSendTimely(record);
          encryptParams(record);
          // The put must come before startConsumer, so that the running or restarted consumer
          // finds this record.
          mQueue.put(record);
          startConsumer();
        } catch (Exception e) {
          LogUtil.e(e.getMessage(), e);
        }
      }

    });


  }

  private synchronized void startConsumer() {
    if (!mRunning) {
      mRunning = true;
      // Each start creates a new single-thread executor, and the task shuts that executor down
      // itself when its loop ends.
      ExecutorService service = Executors.newSingleThreadExecutor();
      service.submit(new ConsumerTask(service));
    }
  }

  /**
   * An already true flag is kept. Otherwise the flag takes the sendTimely value of the config
   * entry with the same event name, or false when there is no entry. With no event config loaded,
   * the flag is left as it is.
   */
  private void checkSendTimely(EventRecord record) {
    if (record.mSendTimely) {
      return;
    }
    if (!Utils.isEmpty(FrequentAgent.mEvents)) {
      DynamicParam.Event event = FrequentAgent.mEvents.get(record.mEventName);
      record.mSendTimely = null != event && event.sendTimely;
    }
  }

  private void encryptParams(EventRecord record) {
    if (Utils.isEmpty(FrequentAgent.mEvents)) {
      return;
    }
    DynamicParam.Event event = FrequentAgent.mEvents.get(record.mEventName);
    Map<String, Object> params =
        record.mOriginParams;
    Set<String> items = event == null ? null : event.encryptAttrs;
    if (Utils.isEmpty(items) || Utils.isEmpty(params)) {
      return;
    }
    // One 16-character random key per record AES-encrypts all of that record's chosen fields. The
    // key itself is RSA-encrypted with the configured public key and base64-encoded.
    String randomKey = Utils.randomString(16);
    String keyBase64 =
        Utils.base64Encode(RSACoder.encoderByPublicKey(randomKey.getBytes(),
            FrequentAgent.getRSAPubKey()));
    // These entries go into the record's own parameter map before the loop, so they remain even if
    // no key matches.
    params.put("_encrypted_version", "20160113");
    params.put("_encrypted_key", keyBase64);
    StringBuilder encryptedFields = new StringBuilder(16);
    for (Map.Entry<String, Object> entry : params.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      // Only keys listed in the event's encryptAttrs that have non-null values are replaced. For
      // example, attributes {phone, email} with both present produce "phone,email" in map
      // iteration order.
      if (Utils.isEmpty(key) || value == null || !items.contains(key)) {
        continue;
      }
      encryptParam(params, key, value, randomKey);
      encryptedFields.append(key);
      encryptedFields.append(",");
    }
    // Each encrypted key adds at least two characters. This step drops the trailing comma and
    // stores the list only when something was encrypted.
    if (encryptedFields.length() > 1) {
      int length = encryptedFields.length();
      encryptedFields.delete(length - 1, length);
      params.put("_encrypted_fields", encryptedFields.toString());
    }
  }

  /**
   * Strings become base64 of their AES encryption. Lists are treated as lists of string maps and
   * maps as string maps: values are encrypted and keys are kept. Values of any other type stay
   * unchanged.
   */
  private void encryptParam(Map<String, Object> params, String key, Object value, String password) {
    if (value instanceof String) {
      byte[] crypt = AESCoder.encoder(((String) value).getBytes(), password.getBytes());
      String base64 = Utils.base64Encode(crypt);
      params.put(key, base64);
    } else if (value instanceof List) {
      params.put(key, encryptList((List<Map<String, String>>) value, password));
    } else if (value instanceof Map) {
      params.put(key, encryptMap((Map<String, String>) value, password));
    }
  }

  private List<Map<String, String>> encryptList(List<Map<String, String>> paramsList,
      String password) {
    List<Map<String, String>> result = new ArrayList<>();
    for (Map<String, String> params : paramsList) {
      Map<String, String> newParams = encryptMap(params, password);
      result.add(newParams);
    }
    return result;
  }

  /**
   * Builds a new HashMap instead of changing the input, so the input map's iteration order is not
   * kept.
   */
  private Map<String, String> encryptMap(Map<String, String> params, String password) {
    Map<String, String> result = new HashMap<>();
    for (Map.Entry<String, String> item : params.entrySet()) {
      String value = item.getValue();
      byte[] crypt = AESCoder.encoder(value.getBytes(), password.getBytes());
      String base64 = Utils.base64Encode(crypt);
      result.put(item.getKey(), base64);
    }
    return result;
  }

}
