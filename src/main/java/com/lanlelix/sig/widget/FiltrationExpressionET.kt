/*
 * Restricts text input by rejecting any insertion that contains surrogate or other-symbol
 * characters, and caps the content at 40 UTF-16 chars, truncating pastes that would exceed it. The
 * filter is installed only by the two-argument constructor.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import android.widget.EditText

class FiltrationExpressionET : EditText {

  constructor(context: Context?) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    filters = arrayOf(EmojiExcludeFilter())
  }

  inner class EmojiExcludeFilter : InputFilter {
    private val mMax = 40

    override fun filter(
      source: CharSequence,
      start: Int,
      end: Int,
      dest: Spanned,
      dstart: Int,
      dend: Int
    ): CharSequence? {
      // source新输入的字符串，start开始位置，end结束位置，dest输入之前文本内容，dstart光标开始位置，dend光标结束位置
      run {
        var index = start
        while (index < end) {
          val type = Character.getType(source[index])
          // One such character rejects the whole inserted chunk, not just that character.
          if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
            return ""
          }
          index++
        }
      }

      // 判断长度
      val mSurplus = mMax - (dest.length - (dend - dstart)) // 计算剩余长度
      if (mSurplus <= 0) {
        return "" // 计算剩余长度，<=0 不允许输入
      }
      if (mSurplus >= end - start) {
        return null // 计算剩余长度大于新输入的长度，返回null，运行输入
      }
      // Keeps only what fits: with 3 chars left, a 5-char paste starting at 0 keeps source[0..3).
      val mRjEndPlace = mSurplus + start
      val mIsEmoji = Character.isHighSurrogate(source[mRjEndPlace - 1]) // 再次判断最后一位，如果是UTF-16的前半段，就往回截一位
      return if (!mIsEmoji) {
        source.subSequence(start, mRjEndPlace)
      } else {
        if (mRjEndPlace - 1 == start) {
          ""
        } else {
          source.subSequence(
            start,
            mRjEndPlace - 1
          )
        }
      }
    }
  }
}
