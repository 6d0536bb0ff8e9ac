/*
 * Attaches a TextWatcher to an EditText that regroups its text into blocks of four separated by
 * spaces, keeping the cursor after the same characters. beforeTextChanged counts the old spaces,
 * and onTextChanged copies the new text and decides whether to format. afterTextChanged strips the
 * spaces, reinserts them and writes the text back.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class BankCardFormatter {
	private static volatile BankCardFormatter instance;

	private BankCardFormatter() {

	}

	public static BankCardFormatter getInstance() {
		if (instance == null) {
			synchronized (BankCardFormatter.class) {
				if (instance == null) {
					instance = new BankCardFormatter();
				}
			}
		}
		return instance;
	}

	/**
	 * 公共组件，主要是为了实现银行卡号码的格式化
	 */

	public static void addFormatWatcher(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			// These fields live in the watcher, so each EditText keeps its own state across the
			// three callbacks.
			int pre_edit_length = 0;
			int current_edit_length = 0;
			boolean needFormat = false;   //判断是否需要格式化
			private char[] tempChar;
			int selection = 0;
			private StringBuffer buffer = new StringBuffer();  //用来保存所有的字符，用来判断空格是否需要加以及位置
			int spaceCount = 0;//表示前面字符的空格数

			//编辑框的内容发生改变之前的回调方法
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				pre_edit_length = s.length();  //保存编辑框中先前输入的总字符数

				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());   //清除buffer中保存的所有字符
				}
				spaceCount = 0; //每次重新输入，都先将空格数置为0
				for (int i = 0; i < s.length(); i++) {

					if (s.charAt(i) == ' ') {
						spaceCount++;
					}
				}
			}

			//编辑框内容发生改变的时候会执行该方法
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				current_edit_length = s.length();  // 编辑后的总字符数
				buffer.append(s.toString());       //将编辑后所有的字符保存在buffer中

				//如果编辑后的字符数和编辑前不相等(无论是删除还是输入字符)，并且总字符数大于3，则需要格式化
				if (current_edit_length != pre_edit_length && current_edit_length > 3 && !needFormat) {
					needFormat = true;
				} else {
					needFormat = false;
				}
			}

			//编辑框的内容改变以后会执行该方法
			@Override
			public void afterTextChanged(Editable s) {

				if (needFormat) {
					// 获取＂EditText＂的光标位置
					selection = editText.getSelectionEnd();

					int k = 0;
					//将buffer中所有的空格剔除
					while (k < buffer.length()) {

						if (buffer.charAt(k) == ' ') {
							buffer.deleteCharAt(k);
						} else {
							k++;
						}
					}

					int newSpaceCount = 0; //空格总数

					// Indices are checked on the growing buffer, so 4, 9, 14 and 19 each fall
					// after four more digits: 12345678901 becomes 1234 5678 901.
					for (int i = 0; i < buffer.length(); i++) {

						// 在 4个，9个，14个，19个字符的位置添加
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							buffer.insert(i, ' ');
							newSpaceCount++;
						}
					}

					//有了空格以后，光标的位置应该顺移动空格数
					if (newSpaceCount > spaceCount) {
						selection += newSpaceCount - spaceCount;
					}

					//初始化 & 获取所有字符数组
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);

					//由于buffer中复制所有的字符，需要转化为一个字符串
					String fomatStr = buffer.toString();
					if (selection > fomatStr.length()) {
						selection = fomatStr.length();
					} else if (selection < 0) {
						selection = 0;
					}
					//重新给编辑框内容赋值，即格式化了的字符串
					editText.setText(fomatStr);

					Editable etext = editText.getText();
					Selection.setSelection(etext, selection);
					needFormat = false;
				}
			}
		});

	}
}
