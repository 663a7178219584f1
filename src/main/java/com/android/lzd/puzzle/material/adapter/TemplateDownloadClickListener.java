/*
 * Downloads a template archive when its download icon is tapped, then records it and has it
 * unpacked. The clicked view carries the template as its tag, and its parent holds the progress
 * bar that Ion fills during the transfer. Progress goes back through the supplied Handler: what 0
 * when the download starts, -1 on rejection or failure, and 1 with arg1 set to the template id on
 * success. The template's downloadStatus moves from 0 to 1 to 2 in step with these messages. On
 * success it asks CategoryPullService to decompress the file and inserts a Material row for the
 * template.
 */
package com.android.lzd.puzzle.material.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.core.utils.FileUtils;
import com.android.core.utils.GreenDaoManager;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.SugarCategory;
import com.android.lzd.puzzle.service.CategoryPullService;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;

public class TemplateDownloadClickListener implements View.OnClickListener {
    private Handler handler;

    public TemplateDownloadClickListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View v) {
        final SugarCategory.PuzzleTemplate template = (SugarCategory.PuzzleTemplate) v.getTag();
        ProgressBar progressBar = (ProgressBar) ((ViewGroup) v.getParent()).findViewById(R.id.material_template_downloading);
        if (template != null) {
            template.downloadStatus = 1;
            handler.sendEmptyMessage(0);
            File targetFile = new File(FileUtils.downloadDir + "/" + template.name);
            // A name whose path resolves outside the download directory, such as one with "../"
            // segments, is rejected: the template goes back to not downloaded and the handler gets
            // -1.
            if (!isInsideDir(new File(FileUtils.downloadDir + "/"), targetFile)) {
                template.downloadStatus = 0;
                handler.sendEmptyMessage(-1);
                return;
            }
            if (!targetFile.exists()) {
                // Only the parent directory is created; Ion writes the file itself.
                targetFile.getParentFile().mkdirs();
            }
            Ion.with(v.getContext()).load("GET", template.url)
                    .progressBar(progressBar)
                    .write(targetFile)
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File file) {
                            // 下载失败
                            if (e != null) {
                                template.downloadStatus = 0;
                                handler.sendEmptyMessage(-1);
                                return;
                            }

                            // 下载完成
                            template.downloadStatus = 2;
                            // Queued before the post below on the same handler, so the success
                            // message is handled before the service is started.
                            Message msg = Message.obtain();
                            msg.what = 1;// 下载成功
                            msg.arg1 = template.id;
                            handler.sendMessage(msg);

                            final File downloadFile = file;
                            // 解压文件
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(v.getContext(), CategoryPullService.class);
                                    intent.setAction("DecompressZip");
                                    intent.putExtra("zip_file_path", downloadFile.getPath());
                                    intent.putExtra("copy_file_path", String.valueOf(template.id));
                                    v.getContext().startService(intent);
                                }
                            });

                            // 插入数据库
                            insertMaterial(template);
                        }
                    });
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. A separator is appended to
     * the base so that a sibling sharing the prefix fails: "/sd/dl" becomes "/sd/dl/", and
     * "/sd/dl2/x" does not match. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fields come from the decimal digits of the id: for id 12345678, categoryId is "1234" and
     * photoAmount is 5. The id needs at least five characters, or substring throws. materialPath
     * is the folder named by that same id under externalTemplateRoot.
     */
    private void insertMaterial(SugarCategory.PuzzleTemplate template) {
        Material m = new Material();
        String id = String.valueOf(template.id);
        m.setMaterialId(id);
        m.setCategoryId(id.substring(0, 4));
        m.setPhotoAmount(Integer.parseInt(id.substring(4, 5)));
        m.setIsNew(true);
        m.setMaterialPath(PuzzleTemplateUtils.TemplateDirs.externalTemplateRoot + "/" + id);
        m.setStatisticsId("");
        m.setMaterialThumbnailPath(m.getMaterialPath() + "/thumbnail.post");//缩略图路径
        m.setIsOnline(true);
        GreenDaoManager.getInstance().getSession().getMaterialDao().insert(m);
    }
}
