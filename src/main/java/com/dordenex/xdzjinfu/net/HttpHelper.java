/*
 * Sends form and multipart POST requests to the app's server through OkGo and OkUpload, and passes
 * each reply back to the screen that made the request. Most methods follow one path: optionally
 * show LoadingDialog, post to the API base URL joined to a path, and dismiss the dialog in the
 * callback. The callback then drops an empty body, reports a body starting with "<html>" through
 * onCancel, and parses the JSON into BaseModel. A respCode of 0 goes to an error handler, and the
 * respData text of any other code goes to a result handler. The Context or Fragment passed in is
 * cast to BaseActivity or BaseFragment inside the callbacks, so callers must pass those types. The
 * upload methods build OkUpload tasks that are saved, given a listener and started, and postSigned
 * adds signing and login fields itself and reports to an OnHttpSuccess listener.
 */
package com.dordenex.xdzjinfu.net;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.BaseFragment;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.util.OnHttpSuccess;
import com.dordenex.xdzjinfu.util.PreferenceUtils;
import com.dordenex.xdzjinfu.util.SignatureUtil;
import com.dordenex.xdzjinfu.util.ToastUtil2;
import com.dordenex.xdzjinfu.widget.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import okio.BufferedSource;
import okio.Okio;

/**
 * The class holds no fields. Each call builds its own request and anonymous callback, so calls
 * share nothing except OkGo's tag-based request handling and OkUpload's task store.
 */
public class HttpHelper {

    /**
     * 带文件数组的
     */
    public static void postFileListWithDialog(final Context context, final String path, HashMap<String, String> params, List<File> files, boolean showDialog) {
        // The dialog is shown before the request and dismissed as the first step of both onSuccess
        // and onError, so any reply that reaches a callback closes it. The same showDialog flag
        // guards both steps, so a call that showed nothing also dismisses nothing.
        if (showDialog) LoadingDialog.show(context);
        // The URL is the API base URL with path appended and no separator added. tag(context) lets
        // OkGo cancel this request by that context. isMultipart(true) sends a multipart body even
        // when files is empty. params(params, true) puts each map entry and replaces any value
        // already held under the same key. addFileParams adds each file in the list as its own
        // part under the one field name files.
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .addFileParams("files", files)
                .execute(new StringCallback() {
                    // Runs for a completed reply. Each early return below stops the reply before
                    // it reaches any result handler.
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        // An empty or null body is dropped silently. The dialog is already gone,
                        // but neither onCancel nor a result handler is called, so the screen
                        // receives no callback at all.
                        if (TextUtils.isEmpty(response.body())) return;
                        // A body beginning with <html> is taken as a server page rather than JSON
                        // and is reported through onCancel with a fixed server-error message. The
                        // check is a case-sensitive prefix test, so a body starting with a doctype
                        // or with whitespace goes on to the JSON parse.
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        // Gson maps the JSON onto BaseModel here only to read respCode. When the
                        // call succeeded, the body is parsed a second time with fastjson to pull
                        // out respData.
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        // respCode 0 is the error case and goes with the model to handleError. Any
                        // other value is treated as success; for example
                        // {"respCode":1,"respData":{"id":5}} reaches the else branch.
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {

                            // getString returns respData as text. A nested object arrives as its
                            // JSON string, so the example above yields {"id":5}, and a missing
                            // respData arrives as null. onResultReceived gets this text together
                            // with path so one activity can tell its requests apart.
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // super.onError keeps the callback's base handling. Then the dialog is
                        // closed and the activity gets the app's network-error string from
                        // R.string.err_net for any failure OkGo reports on this request.
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * 带文件数组的
     */
    public static void postFileListWithCode(final Context context, final String path, HashMap<String, String> params, List<File> files, boolean showDialog, final int code) {
        // Builds the same request as postFileListWithDialog. The difference is that success goes
        // to onDataResult with the caller's code, so an activity can separate several calls to the
        // same path.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .addFileParams("files", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        // respCode 0 ignores code and uses plain handleError here.
                        // postMultipartFileListWithCode passes the code to handleErrorWithCode
                        // instead.
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            // code is handed back unchanged. For example, code 2 makes this call
                            // onDataResult(str, path, 2) with the respData text.
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onDataResult(str, path, code);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * 文件数组[]
     */
    public static void postMultipartFileList(final Context context, final String path, HashMap<String, String> params, List<File> files, boolean showDialog) {
        // Differs from postFileListWithDialog only in the multipart field name: the files go under
        // multipartFile instead of files, and the endpoint decides which field it reads.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .addFileParams("multipartFile", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * 文件数组[]
     */
    public static void postMultipartFileListWithCode(final Context context, final String path, HashMap<String, String> params, List<File> files, boolean showDialog, final int code) {
        // Sends files under multipartFile with an optional code. -1 means the caller wants no code
        // and gets the plain handlers; any other value, including 0, is passed to the code-taking
        // handlers on both the error and the success paths.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .addFileParams("multipartFile", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        // toString on a String returns the same text, so these checks and the
                        // parses below behave as in the other methods.
                        if (TextUtils.isEmpty(response.body().toString())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body().toString(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            // With respCode 0, code 3 calls handleErrorWithCode(model, path, 3),
                            // while code -1 calls handleError(model, path).
                            if (code == -1) {
                                ((BaseActivity) context).handleError(model, path);
                            } else {
                                ((BaseActivity) context).handleErrorWithCode(model, path, code);
                            }
                        } else {
                            String str = JSON.parseObject(response.body().toString()).getString("respData");
                            // The success path splits the same way: -1 goes to onResultReceived,
                            // and any other code goes to onDataResult with the respData text.
                            if (code == -1) {
                                ((BaseActivity) context).onResultReceived(str, path);
                            } else {
                                ((BaseActivity) context).onDataResult(str, path, code);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * 上传单个文件
     */
    public static void postFileParam(final Context context, final String path, HashMap<String, String> params, File file, boolean showDialog) {
        // Uploads a single file as the part named files in a multipart request. params(String,
        // File) adds one file part, and the reply is handled as in the file-list methods.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .params("files", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * 上传单个文件，并传递参数
     */
    public static void uploadPhoto(Context context, String path, HashMap<String, String> params, File file, boolean showDialog) {
        // Runs the upload through OkUpload instead of a direct OkGo call. The request is held in
        // an UploadTask and the result arrives through the listener rather than a StringCallback,
        // and the dialog is dismissed in onError and in the result handler.
        if (showDialog) LoadingDialog.show(context);
        // There is no isMultipart call, but adding a File under photo makes OkGo send a multipart
        // body anyway. retryCount(0) stops OkGo from re-sending after a failure. StringConvert
        // makes the finished result a String, which the cast in onFinish relies on.
        PostRequest request = OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3) + path)
                .tag(context).params(params).params("photo", file).retryCount(0).converter(new StringConvert());
        // OkUpload keys the task by this string. Appending the current millisecond count to the
        // file name keeps two uploads of the same file name from sharing one key.
        UploadTask task = OkUpload.request(file.getName() + System.currentTimeMillis(), request);
        // The listener gets its own tag string, built from the file name and a second
        // currentTimeMillis call.
        UploadListener listener = new UploadListener(file.getName() + System.currentTimeMillis()) {
            // onStart, onProgress and onRemove are left empty, so no progress is shown and
            // removing the task reports nothing.
            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onError(Progress progress) {
                // A failed upload closes the dialog and reports the same network-error string that
                // the OkGo-based methods use.
                if (showDialog) LoadingDialog.dismiss();
                ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
            }

            @Override
            public void onFinish(Object t, Progress progress) {
                // t is the converted result of the request; it is a String because of the
                // StringConvert set on the request.
                handleUploadResult((String) t, progress);
            }

            @Override
            public void onRemove(Progress progress) {
            }

            public void handleUploadResult(String result, Progress progress) {
                // The finished task is removed from OkUpload before any check. It is therefore
                // dropped even when the reply is empty or an HTML page, and the checks after the
                // log line match those of the OkGo-based methods.
                task.remove();
                LogUtils.error("----", progress + "-----");
                if (showDialog) LoadingDialog.dismiss();
                if (TextUtils.isEmpty(result)) return;
                if (result.startsWith("<html>")) {
                    ((BaseActivity) context).onCancel("服务器异常");
                    return;
                }
                BaseModel model = new Gson().fromJson(result, BaseModel.class);
                if (model.getRespCode() == 0) {
                    ((BaseActivity) context).handleError(model, path);
                } else {
                    String str = JSON.parseObject(result.toString()).getString("respData");
                    ((BaseActivity) context).onResultReceived(str, path);
                }
            }
        };
        // save() stores the task with OkUpload, register attaches the listener, and start() begins
        // the upload. Registering before start lets the listener receive every callback, including
        // onStart.
        task.save().register(listener).start();
    }

    /**
     * 上传图片,并返回code，为-1时不用返回code
     */
    public static void postPhotoWithCode(final Context context, final String path, HashMap<String, String> params, File file, boolean showDialog, final int code) {
        // Sends the photo with OkGo directly, with no retries and an optional code. With respCode
        // 0, -1 selects handleError and any other code selects handleErrorWithCode.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .retryCount(0)
                .params("photo", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            if (code == -1) {
                                ((BaseActivity) context).handleError(model, path);
                            } else {
                                ((BaseActivity) context).handleErrorWithCode(model, path, code);
                            }
                        } else {
                            // str is used only in the -1 branch. With any other code,
                            // onModelResult receives the BaseModel that Gson already built, so
                            // code 4 calls onModelResult(model, path, 4).
                            String str = JSON.parseObject(response.body().toString()).getString("respData");
                            if (code == -1) {
                                ((BaseActivity) context).onResultReceived(str, path);
                            } else {
                                ((BaseActivity) context).onModelResult(model, path, code);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * 上传单个文件
     */
    public static void uploadPhotoWithParams(Context context, String path, File file, HashMap<String, String> params, boolean showDialog) {
        // Follows the same OkUpload flow as uploadPhoto, with the file and params arguments in the
        // other order. The photo field, zero retries and String result are the same.
        if (showDialog) LoadingDialog.show(context);
        PostRequest request = OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3) + path).tag(context).params(params).params("photo", file).retryCount(0).converter(new StringConvert());
        UploadTask task = OkUpload.request(file.getName() + System.currentTimeMillis(), request);
        // As in uploadPhoto, the task key and the listener tag come from separate
        // currentTimeMillis calls.
        UploadListener listener = new UploadListener(file.getName() + System.currentTimeMillis()) {
            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onError(Progress progress) {
                // On failure the dialog is closed and onCancel gets the network-error string.
                if (showDialog) LoadingDialog.dismiss();
                ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
            }

            @Override
            public void onFinish(Object t, Progress progress) {
                handleUploadResult((String) t, progress);
            }

            @Override
            public void onRemove(Progress progress) {
            }

            public void handleUploadResult(String result, Progress progress) {
                // The task is removed first, as in uploadPhoto, so it is gone from OkUpload
                // whatever the reply contains.
                task.remove();
                LogUtils.error("----", progress + "-----");
                if (showDialog) LoadingDialog.dismiss();
                if (TextUtils.isEmpty(result)) return;
                if (result.startsWith("<html>")) {
                    ((BaseActivity) context).onCancel("服务器异常");
                    return;
                }
                BaseModel model = new Gson().fromJson(result, BaseModel.class);
                if (model.getRespCode() == 0) {
                    ((BaseActivity) context).handleError(model, path);
                } else {
                    String str = JSON.parseObject(result.toString()).getString("respData");
                    ((BaseActivity) context).onResultReceived(str, path);
                }
            }
        };
        task.save().register(listener).start();
    }

    public static void postMultipart(final Context context, final String path, HashMap<String, String> params, boolean showDialog) {
        // Posts only the string params as a multipart body with no file parts, and handles the
        // reply like the file-posting methods.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * 以文件形式接收响应
     */
    public static void postMultipartForFile(final Context context, final String path, HashMap<String, String> params, boolean showDialog) {
        // FileCallback writes the response into a file, so response.body() here is a File, and the
        // reply text is read back from it.
        if (showDialog) LoadingDialog.show(context);
        // The request is typed as File so that it matches FileCallback. It is otherwise built like
        // postMultipart.
        OkGo.<File>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        String body = "";
                        // try-with-resources closes the Okio source after reading. readUtf8
                        // decodes the whole file as UTF-8 text in memory.
                        try (BufferedSource source = Okio.buffer(Okio.source(response.body()))) {
                            body = source.readUtf8();
                        } catch (IOException e) {
                            // An unreadable file is taken as an empty reply.
                        }
                        // From here the text is checked and routed exactly as a String body would
                        // be.
                        if (TextUtils.isEmpty(body)) return;
                        if (body.startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(body, BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            String str = JSON.parseObject(body).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // Passing progress to super leaves FileCallback's default handling in
                        // place, and nothing is shown for upload progress.
                        super.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    public static void postMultipartSimple(final Context context, final String path, HashMap<String, String> params, boolean showDialog) {
        // Sends the same multipart request with the same reply handling as postMultipart.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * 上传文件
     */
    public static void uploadFile(Context context, String taskTag, File file) {
        HashMap<String, String> params = new HashMap<>();
        // This posts to the portal base URL, not the API base URL, under the field "file". taskTag
        // serves as the request tag, the OkUpload task key and the listener tag, so every callback
        // can be matched back to it.
        PostRequest request = OkGo.<String>post(ApiEndpoints.getPortalBaseUrl(3) + "upload")
                .tag(taskTag).params("file", file).retryCount(0).converter(new StringConvert());
        // task is final because the anonymous listener calls task.remove() from
        // handleUploadResult.
        final UploadTask task = OkUpload.request(taskTag, request);
        UploadListener listener = new UploadListener(taskTag) {
            @Override
            public void onStart(Progress progress) {
                // onStart and handleUploadResult both log the current time under the same tag, so
                // the gap between the two log lines is the upload's duration.
                LogUtils.error("---------", System.currentTimeMillis());
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onError(Progress progress) {
                ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
            }

            @Override
            public void onFinish(Object t, Progress progress) {
                handleUploadResult((String) t, progress);
            }

            @Override
            public void onRemove(Progress progress) {
                ((BaseActivity) context).onMessageReceived(taskTag);
            }

            public void handleUploadResult(String result, Progress progress) {
                // The portal replies with an HTML page, which Jsoup parses.
                Elements elements = Jsoup.parse(result).select("h1");
                // Only the last h1 is read, so the page must contain at least one h1; an empty
                // selection makes get(-1) throw. For a last h1 reading "Saved MD5: abc", the split
                // gives ["Saved ", " abc"] and onUploadFailed receives " abc" with its leading
                // space. If "MD5:" appears more than once, only the text between the first and
                // second occurrence is passed, and text without it yields one element and no
                // report.
                Element element = elements.get(elements.size() - 1);
                LogUtils.error("---------", System.currentTimeMillis());
                // 最后一个 h1 中 "MD5:" 之后的部分
                if (element.text().split("MD5:").length > 1) {
                    ((BaseActivity) context).onUploadFailed(taskTag, element.text().split("MD5:")[1]);
                }
                // The task is removed only after the result has been handled. Removal fires
                // onRemove, which passes taskTag to onMessageReceived.
                task.remove();
            }
        };
        task.save().register(listener).start();
    }

    /**
     * 上传文件
     */
    public static void uploadFileWithRemove(Context context, String taskTag, File file) {
        HashMap<String, String> params = new HashMap<>();
        // Posts the file to the portal path t under the field file. Unlike uploadFile, this
        // request sets no retryCount, so OkGo's own retry setting applies.
        PostRequest request = OkGo.<String>post(ApiEndpoints.getPortalBaseUrl(3) + "t")
                .tag(taskTag).params("file", file).converter(new StringConvert());
        final UploadTask task = OkUpload.request(taskTag, request);
        UploadListener listener = new UploadListener(taskTag) {
            @Override
            public void onStart(Progress progress) {
                LogUtils.error("---------", System.currentTimeMillis());
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onError(Progress progress) {
                ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                ((BaseActivity) context).onCancel();
            }

            @Override
            public void onFinish(Object t, Progress progress) {
                handleUploadResult((String) t, progress);
            }

            @Override
            public void onRemove(Progress progress) {
                // tag is the listener's own tag, which is the taskTag it was built with.
                LogUtils.error("移除了一个任务:", tag);
                ((BaseActivity) context).onMessageReceived(taskTag);
            }

            // Parses the reply the same way as uploadFile but never removes the task. A finished
            // upload here is therefore not followed by onRemove or its onMessageReceived call.
            public void handleUploadResult(String result, Progress progress) {
                Elements elements = Jsoup.parse(result).select("h1");
                Element element = elements.get(elements.size() - 1);
                LogUtils.error("---------", System.currentTimeMillis());
                // With the same split, the text after the first "MD5:" goes to onUploadProgress
                // instead of onUploadFailed.
                if (element.text().split("MD5:").length > 1) {
                    // Nothing is reported once the activity is finishing.
                    if (((BaseActivity) context).isFinishing()) return;
                    ((BaseActivity) context).onUploadProgress(taskTag, element.text().split("MD5:")[1]);
                }
            }
        };
        // The task is saved, registered and started in the same order as in uploadFile.
        task.save().register(listener).start();
    }

    /**
     * 不显示等待框
     */
    public static void postWithoutDialog(final Context context, final String taskTag, HashMap<String, String> params, final String path) {
        // This request is tagged with taskTag rather than the context, so cancelling by the context's
        // tag leaves it running. retryCount(0) makes a failure reach onError at once.
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(taskTag)
                .retryCount(0)
                .params(params, true)
                .execute(new StringCallback() {
                    // No dialog is involved, so both callbacks go straight to checking and
                    // reporting. isMultipart is not set and there are no file parts, so the params
                    // go as a URL-encoded form body.
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {

                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    public static void postFromFragment(final Fragment fragment, final String path, final HashMap<String, String> params, boolean showDialog) {
        // The dialog needs an Activity, so it is shown on the fragment's host. getActivity()
        // returns null for a detached fragment, so this should be called while the fragment is
        // attached.
        if (showDialog) LoadingDialog.show(fragment.getActivity());
        // The request is tagged with the fragment itself, and isMultipart(false) sends the params
        // as a URL-encoded form.
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(fragment)
                .isMultipart(false)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseFragment) fragment).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        // Replies go to BaseFragment's handlers: respCode 0 sends the model to
                        // showRespMsg, and any other code sends the respData text to handleResult.
                        if (model.getRespCode() == 0) {
                            ((BaseFragment) fragment).showRespMsg(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseFragment) fragment).handleResult(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The error text is read from the fragment's resources, which also needs
                        // the fragment to be attached when the callback runs.
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseFragment) fragment).onCancel(fragment.getResources().getString(R.string.err_net));
                    }
                });
    }

    public static void postFromFragmentWithCode(final Fragment fragment, final String path, final HashMap<String, String> params, boolean showDialog, final int code) {
        // Works as the fragment counterpart of postWithCode and sends a multipart body. code comes
        // back through handleResultCode on success only, while errors go to showRespMsg without
        // it.
        if (showDialog) LoadingDialog.show(fragment.getActivity());
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(fragment)
                .isMultipart(true)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseFragment) fragment).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseFragment) fragment).showRespMsg(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseFragment) fragment).handleResultCode(str, path, code);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseFragment) fragment).onCancel(fragment.getResources().getString(R.string.err_net));
                    }
                });
    }

    public static void postEmpty(Context context, String md5, String deletePath) {
        // md5 is the file's md5 on the image portal, deletePath the portal's delete path before it
        OkGo.<String>post(ApiEndpoints.getPortalBaseUrl(3) + deletePath + md5)
                .tag(context)
                .execute(new StringCallback() {
                    // The reply is ignored and no onError is overridden, so the caller learns
                    // nothing about the outcome of this request.
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    public static void postEmptyFile(Context context, String path, HashMap<String, String> params, final File file, boolean showDialog) {
        // Matches postFileParam except that the file goes under photo, the field the photo upload
        // methods use.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .params("photo", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /**
     * params参数不用添加token和userId
     */
    public static void postSigned(final OnHttpSuccess listener, final String path, final HashMap<String, String> params) {
        // The caller's map is filled in place, so it holds these extra keys after the call.
        // signature is computed at this point over the caller's keys plus deviceType and edition.
        // token and userId are added afterwards and are not covered, so moving these puts would
        // change what is signed.
        params.put("deviceType", "android");
        params.put("edition", ApiRequest.EDITION);
        params.put("signature", SignatureUtil.sign(params));
        params.put("token", PreferenceUtils.getString2(MyApplication.getInstance().getAppContext(), "token"));
        // The object stored under loansapp_user must be a non-null UserVo, since its getTid()
        // supplies userId.
        params.put("userId", ((UserVo) PreferenceUtils.getObject(MyApplication.getInstance().getAppContext(), "loansapp_user")).getTid());
        // The request is tagged with the listener, so it can be cancelled by that object. Replies
        // go to listener.onResult and errors to toasts, not to a screen class.
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(listener)
                .isMultipart(true)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // All of onSuccess sits in one try. A parse failure or an exception thrown
                        // by listener.onResult is logged and dropped and does not propagate.
                        try {
                            if (TextUtils.isEmpty(response.body())) return;
                            if (response.body().startsWith("<html>")) {
                                ToastUtil2.showToast(MyApplication.getInstance().getAppContext(), "服务器异常");
                                return;
                            }
                            // No respCode check is made here, so respData is delivered whatever
                            // the code, and as null when it is missing.
                            JSONObject jsonObject = JSON.parseObject(response.body().toString());

                            String str = jsonObject.getString("respData");
                            listener.onResult(str, path);

                            // When respMap is present, the listener is called a second time with
                            // the same path. For example, {"respData":"a","respMap":{"k":1}} gives
                            // onResult("a", path) and then onResult with the text {"k":1}.
                            if (jsonObject.getString("respMap") != null) {
                                str = jsonObject.getString("respMap");
                                listener.onResult(str, path);
                            }

                        } catch (Exception e) {
                            LogUtils.error("-----------", e.toString());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors only show the network-error text as a toast through the
                        // application context, and the listener is not told.
                        ToastUtil2.showToast(MyApplication.getInstance().getAppContext(), MyApplication.getInstance().getAppContext().getResources().getString(R.string.err_net));
                    }
                });
    }

    public static void postWithRespMap(final Context context, final String path, HashMap<String, String> params, boolean showDialog) {
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The try also covers the dialog dismissal and the handler calls, so an
                        // exception anywhere in them is logged and the screen gets no further
                        // callback.
                        try {
                            if (showDialog) LoadingDialog.dismiss();
                            if (TextUtils.isEmpty(response.body())) return;
                            if (response.body().startsWith("<html>")) {
                                ((BaseActivity) context).onCancel("服务器异常");
                                return;
                            }
                            BaseModel model = new Gson().fromJson(response.body().toString(), BaseModel.class);
                            if (model.getRespCode() == 0) {
                                ((BaseActivity) context).handleError(model, path);
                            } else {
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                String str = "";
                                // respMap, when present, goes to onUploadResult before respData
                                // goes to onResultReceived. respData is delivered in either case,
                                // and as null when it is absent.
                                if (jsonObject.getString("respMap") != null) {
                                    str = jsonObject.getString("respMap");
                                    ((BaseActivity) context).onUploadResult(str, path);
                                }
                                str = jsonObject.getString("respData");
                                ((BaseActivity) context).onResultReceived(str, path);
                            }
                        } catch (Exception e) {
                            LogUtils.error("-----------", e.toString());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    public static void postWithCode(final Context context, final String path, HashMap<String, String> params, boolean showDialog, final int code) {
        // Sends a multipart POST without files, with reply handling like postFileListWithCode:
        // errors go to handleError and success goes to onDataResult with code.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onDataResult(str, path, code);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    public static void postUrlParams(final Context context, final String path, HashMap<String, String> params, List<String> urls, boolean showDialog) {
        // Each string in urls is added as a separate value of orderDocsIds alongside the other
        // params, and an empty list adds no values.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .addUrlParams("orderDocsIds", urls)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            ((BaseActivity) context).handleError(model, path);
                        } else {
                            String str = JSON.parseObject(response.body()).getString("respData");
                            ((BaseActivity) context).onResultReceived(str, path);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                    }
                });
    }

    /*网络出错的情况也调用onInitData()*/
    public static void postWithCodeAndCancel(final Context context, final String path, HashMap<String, String> params, boolean showDialog, final int code) {
        // Uses the same code handling as postPhotoWithCode without a file. -1 selects the plain
        // handlers, and any other code gets handleErrorWithCode or onModelResult with the parsed
        // model.
        if (showDialog) LoadingDialog.show(context);
        OkGo.<String>post(ApiEndpoints.getApiBaseUrl(3)+path)
                .tag(context)
                .isMultipart(true)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (showDialog) LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(response.body())) return;
                        if (response.body().startsWith("<html>")) {
                            ((BaseActivity) context).onCancel("服务器异常");
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.body(), BaseModel.class);
                        if (model.getRespCode() == 0) {
                            if (code == -1) {
                                ((BaseActivity) context).handleError(model, path);
                            } else {
                                ((BaseActivity) context).handleErrorWithCode(model, path, code);
                            }
                        } else {
                            // str is used only when code is -1.
                            String str = JSON.parseObject(response.body().toString()).getString("respData");
                            if (code == -1) {
                                ((BaseActivity) context).onResultReceived(str, path);
                            } else {
                                ((BaseActivity) context).onModelResult(model, path, code);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // onCancel runs before onInitData. onInitData is not called on the empty,
                        // HTML or respCode 0 paths, only after a failure that OkGo reports.
                        if (showDialog) LoadingDialog.dismiss();
                        ((BaseActivity) context).onCancel(context.getResources().getString(R.string.err_net));
                        ((BaseActivity) context).onInitData();
                    }
                });
    }


}
