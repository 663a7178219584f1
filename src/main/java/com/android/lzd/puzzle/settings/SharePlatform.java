/*
 * Base for share targets: subclasses say whether their platform can be used and carry out the
 * share, and can turn off error toasts by overriding shouldShowErrorToast. showErrorToast maps one
 * of five error codes to a string resource shown through ToastUtils.
 */
package com.android.lzd.puzzle.settings;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;

public abstract class SharePlatform
{
    protected static final int ERROR_WEIBO_NOT_INSTALLED = 0;

    protected static final int ERROR_WEIBO_NOT_SUPPORTED = 1;

    protected static final int ERROR_WEIXIN_NOT_INSTALLED = 2;

    protected static final int ERROR_WEIXIN_API_NOT_SUPPORTED = 3;

    protected static final int ERROR_QQ_NOT_INSTALLED = 4;

    protected abstract boolean isAvailable();

    protected abstract void share();

    protected boolean shouldShowErrorToast()
    {
        return true;
    }

    /**
     * It does not check shouldShowErrorToast itself, so callers must; a code outside the five
     * shows nothing.
     */
    protected void showErrorToast( int error )
    {
        switch( error )
        {
            case ERROR_WEIBO_NOT_INSTALLED:
            {
                ToastUtils.showToast( R.string.not_install_weibo );
                break;
            }
            case ERROR_WEIBO_NOT_SUPPORTED:
            {
                ToastUtils.showToast( R.string.weibo_not_support );
                break;
            }
            case ERROR_WEIXIN_NOT_INSTALLED:
            {
                ToastUtils.showToast( R.string.not_install_weixin );
                break;
            }
            case ERROR_WEIXIN_API_NOT_SUPPORTED:
            {
            	ToastUtils.showToast( R.string.not_support_weixin_api );
                break;
            }
            case ERROR_QQ_NOT_INSTALLED:
            {
            	ToastUtils.showToast( R.string.not_install_QQ );
                break;
            }
            default:
            {
                break;
            }
        }
    }
}
