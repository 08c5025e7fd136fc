/*
 * Configurable row view that inflates various_item_view into itself. XML attributes from the
 * CommonItemView styleable set the title, icon, content, hint, next arrow and input length, and
 * choose whether an editable field replaces the hint and content texts. The public methods read or
 * change those children by id after construction. Every call uses findViewById, so each
 * constructor inflates the layout before anything else touches it.
 */
package com.app.commonlibs.witget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.commonlibs.R
import com.app.commonlibs.extension.maxlength
import com.app.commonlibs.utils.DigitsValueFilter

class VariousItemView : LinearLayout {
  constructor(context: Context?) : super(context) {
    initView()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    initView()
    // Inflation must come first: initAttrs looks up children by id and would get null before the
    // layout exists.
    initAttrs(attrs)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context, attrs,
      defStyleAttr
  ) {
    initView()
  }

  private fun initAttrs(attrs: AttributeSet?) {
    val set = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView)
    set?.run {
      val icon = getResourceId(R.styleable.CommonItemView_icon, 0)
      val title = getString(R.styleable.CommonItemView_title)
      // When true, etInput is shown with the hint while tvHint and tvContent1 are hidden; when
      // false, the hint goes to tvHint instead.
      val inputIsShow = getBoolean(R.styleable.CommonItemView_inputIsShow, false)
      val hint = getString(R.styleable.CommonItemView_hint)
      val content = getString(R.styleable.CommonItemView_content)
      // Defaults to true, so the next arrow shows unless the attribute turns it off.
      val nextIsShow = getBoolean(R.styleable.CommonItemView_nextIsShow, true)
      // The value is applied only to tvContent1, and only when content is set.
      val gravity = getInteger(R.styleable.CommonItemView_contentGravity, Gravity.RIGHT);
      // 0 is the default and means no max length is applied to etInput.
      val length = getInteger(R.styleable.CommonItemView_length, 0);
      content?.let {
        findViewById<TextView>(R.id.tvContent1).text = it
        findViewById<TextView>(R.id.tvContent1).gravity = gravity
      }
      findViewById<ImageView>(R.id.ivNext).visibility =
          if (nextIsShow) View.VISIBLE else View.GONE
      if (inputIsShow) {
        findViewById<EditText>(R.id.etInput).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        findViewById<TextView>(R.id.tvContent1).visibility = View.GONE
        findViewById<EditText>(R.id.etInput).hint = hint
      } else {
        findViewById<TextView>(R.id.tvHint).text = hint
      }
      if (length != 0) {
        findViewById<EditText>(R.id.etInput).maxlength(length)
      }

      findViewById<TextView>(R.id.tvTitle).text = title
      // 0 means no icon attribute was given, and ivIcon then keeps its layout visibility.
      if (icon != 0) {
        findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivIcon).setImageResource(icon)
      }
      // Recycled after all attribute reads and child updates are done.
      recycle()
    }
  }

  private fun initView() {
    LayoutInflater.from(context).inflate(R.layout.various_item_view, this)
  }

  fun getContent(): String {
    // Returns the text trimmed, so "  ab " gives "ab"; getInput does the same for etInput.
    return findViewById<TextView>(R.id.tvContent1).text.toString().trim()
  }

  fun getInput(): String {
    return findViewById<EditText>(R.id.etInput).text.toString().trim()
  }

  /**
   * Sets the text, then moves the cursor to its end: "abc" leaves the cursor at 3.
   */
  fun setInput(input: String) {
    findViewById<EditText>(R.id.etInput).setText(input)
    findViewById<EditText>(R.id.etInput).setSelection(
      findViewById<EditText>(R.id.etInput).text.toString().length
    )
  }

  fun setContent(content: String) {
    findViewById<TextView>(R.id.tvContent1).text = content
  }

  /**
   * Writes content and hint to two separate views, tvContent1 and tvHint.
   */
  fun setContent(content: String, hint: String) {
    findViewById<TextView>(R.id.tvContent1).text = content
    findViewById<TextView>(R.id.tvHint).text = hint
  }

  fun settitle(title: String) {
    findViewById<TextView>(R.id.tvTitle).text = title
  }

  fun setHint(hint: String) {
    findViewById<TextView>(R.id.tvHint).text = hint
  }

  fun setHintSize(size: Float) {
    findViewById<TextView>(R.id.tvHint).setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
  }

  fun setNextIcon(icon: Int) {
    findViewById<ImageView>(R.id.ivNext).setImageResource(icon)
  }

  /**
   * Replaces the whole filter array of etInput with a single DigitsValueFilter.
   */
  fun setinputType() {
    findViewById<EditText>(R.id.etInput).filters = arrayOf<InputFilter>(DigitsValueFilter())
  }

  /**
   * Greys both content and title, while setTextColor999 changes only the content.
   */
  fun setTextColor666() {
    findViewById<TextView>(R.id.tvContent1).setTextColor(resources.getColor(R.color.color_666))
    findViewById<TextView>(R.id.tvTitle).setTextColor(resources.getColor(R.color.color_666))
  }

  fun setTextColor999() {
    findViewById<TextView>(R.id.tvContent1).setTextColor(resources.getColor(R.color.color_999))
  }

  fun setEditGravity() {
    findViewById<EditText>(R.id.etInput).gravity = Gravity.RIGHT
  }

  fun getNextIcon(): ImageView {
    return findViewById<ImageView>(R.id.ivNext)
  }

  fun setPawType() {
    // The class and variation flags are combined, and the transformation method masks the
    // displayed characters.
    findViewById<EditText>(R.id.etInput).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    findViewById<EditText>(R.id.etInput).transformationMethod = PasswordTransformationMethod.getInstance()
  }

  fun setNumType() {
    // Switches etInput to the phone keypad input class; the password flags set by setPawType are
    // replaced.
    findViewById<EditText>(R.id.etInput).inputType = InputType.TYPE_CLASS_PHONE
  }

  /**
   * Exposes the EditText itself, for callers that need listeners or settings not covered here.
   */
  fun getEditVite(): EditText {
    return findViewById<EditText>(R.id.etInput)
  }

  fun getTextView(): TextView{
    return findViewById(R.id.tvContent1)
  }

  /**
   * Clears the background of the inner child with id layout, not of this view itself.
   */
  fun setBackground() {
    findViewById<LinearLayout>(R.id.layout).setBackgroundResource(android.R.color.transparent)
  }
}
