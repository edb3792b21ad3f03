/*
 * Binds an order's doc text entries into RecyclerView rows, each with an editable text field and a
 * type label. Binding and every later edit report the row position, the entry's text id and the
 * field's current text to the hosting activity, which is registered as the TextEditListener. Each
 * row's EditText carries its position as a tag, and the watchers use that tag to find which entry
 * changed. Edit mode 0 leaves the text visible but blocks typing. In other modes, input is kept to
 * at most two decimals and to values up to 100000000.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.List;

public class DocTextAdapter extends RecyclerView.Adapter  {
    private AllFileUpdataActivity activity;
    private IDBookObj_V1_1 orderBook;
    /**
     * Refreshed from orderBook on every bind. The watchers index into it by the tag position, and
     * they are only attached after this has been set.
     */
    private List<IDBookObj_V1_1.SpdOrderDocTextVo> docTextVos;
    private DocTextHolder lastHolder;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocTextHolder docTextHolder = (DocTextHolder) holder;
        bindItemHolder(docTextHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
    /**
     * The activity supplies the edit mode and toasts, and it receives the text callbacks.
     */
    public DocTextAdapter(AllFileUpdataActivity activity, IDBookObj_V1_1 orderBook) {
        this.activity = activity;
        this.orderBook = orderBook;
    }

    public DocTextHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_allpictitle,
                parent, false);
        lastHolder = new DocTextHolder(view);
        return lastHolder;
    }

    public void bindItemHolder(final DocTextHolder holder, final int position) {
        // Setting the listener here makes it non-null from the first bind onward, before any
        // watcher can fire.
        textEditListener=activity;
        docTextVos=orderBook.getDocTextVos();
        // The tag holds the Integer position. Watchers read it back through toString and parseInt,
        // so a recycled holder reports the position of its latest bind.
        holder.editText.setTag(position);
        // 0: the text is read-only
        if(activity.getEditMode()==0) {
            // A null key listener stops keyboard input while the current text stays on screen.
            holder.editText.setKeyListener(null);
            // When formatText returns "" (null, empty or the literal "null"), both text and hint
            // are cleared, so the read-only field shows nothing at all rather than the layout's
            // hint.
            if (formatText(docTextVos.get(position).getText()).equals("")){
                holder.editText.setText("");
                holder.editText.setHint("");
            }else{
                holder.editText.setText(formatText(docTextVos.get(position).getText()));
            }
        }else{
            holder.editText.setText(formatText(docTextVos.get(position).getText()));
        }
        holder.creatorText.setText(formatText(docTextVos.get(position).getTextType()));
        // Reports the bound value right away, so the activity holds every shown row's text even if
        // the user never edits it.
        textEditListener.onTextEdited(position,docTextVos.get(position).getTextId(),holder.editText.getText().toString());
        holder.editText.addTextChangedListener(new AmountWatcher(holder));
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows. Otherwise the count is the list size.
        return (orderBook.getDocTextVos() == null||orderBook.getDocTextVos().size()<0) ? 0 : orderBook.getDocTextVos().size();
    }

    class  DocTextHolder extends RecyclerView.ViewHolder {
        TextView typeText, statusText,creatorText;
        ContainsEmojiEditText editText;
        LinearLayout showLayout;
        public DocTextHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            editText= itemView.findViewById(R.id.et_amount);
            creatorText= itemView.findViewById(R.id.tv_creator);
        }
    }
        /**
         * Maps null, an empty string form or the String "null" to "", and anything else to its
         * string form. For example, null gives "", "null" gives "", and 12.5 gives "12.5".
         */
        public String formatText(Object s) {
        if (s == null) {
            return "";
        }
        if (TextUtils.isEmpty("" + s) || s.equals("null")) {
            return "";
        } else {
            return "" + s;
        }
    }
    public interface  TextEditListener{
        void onTextEdited(int pos,String id,String edit);
    }
    private TextEditListener textEditListener;

    /**
     * Percentage variant of the watcher. It reports the text the same way, then drops the last
     * character once the value is over 100, and otherwise trims to four decimals.
     */
    class PercentWatcher implements TextWatcher {
        private  DocTextHolder holder;
        public PercentWatcher(DocTextHolder holder) {
            this.holder=holder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            textEditListener.onTextEdited(Integer.parseInt(holder.editText.getTag().toString()),docTextVos.get( Integer.parseInt(holder.editText.getTag().toString())).getTextId(),holder.editText.getText().toString());
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            textEditListener.onTextEdited(Integer.parseInt(holder.editText.getTag().toString()),docTextVos.get(Integer.parseInt(holder.editText.getTag().toString())).getTextId(),holder.editText.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            textEditListener.onTextEdited(Integer.parseInt(holder.editText.getTag().toString()),docTextVos.get(Integer.parseInt(holder.editText.getTag().toString())).getTextId(),holder.editText.getText().toString());
            String temp = s.toString();
            if (temp.equals("") || temp.equals(".") )
                return;
            double a=Double.parseDouble(temp);
            if (a<=100.00){
                int posDot = temp.indexOf(".");
                if(posDot <=0) return ;
                // Example: "12.345678" has posDot 2 and 6 digits after the dot, which is more than
                // 4. delete(7,8) removes one digit, and the resulting change runs this watcher
                // again until 4 decimals remain.
                if(temp.length() - posDot - 1 > 4) {
                    s.delete(posDot + 5, posDot+1+5);
                }
            }else{
                int len = temp.length();
                s.delete(len-1,len);
                activity.showToast("超过最大限制了！");
            }
        }
    }
    /**
     * Amount watcher for one holder. All three callbacks report to the activity, then
     * afterTextChanged enforces the number format.
     */
    class AmountWatcher implements TextWatcher {
        private  DocTextHolder holder;
        public AmountWatcher(DocTextHolder holder) {
            this.holder=holder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            // This call reports the text as it was before the edit. The next two report the new
            // text, so the activity's last value is always the edited one.
            textEditListener.onTextEdited(Integer.parseInt(holder.editText.getTag().toString()),docTextVos.get( Integer.parseInt(holder.editText.getTag().toString())).getTextId(),holder.editText.getText().toString());
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            textEditListener.onTextEdited(Integer.parseInt(holder.editText.getTag().toString()),docTextVos.get(Integer.parseInt(holder.editText.getTag().toString())).getTextId(),holder.editText.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            textEditListener.onTextEdited(Integer.parseInt(holder.editText.getTag().toString()),docTextVos.get(Integer.parseInt(holder.editText.getTag().toString())).getTextId(),holder.editText.getText().toString());
            String temp = s.toString();
            // An empty field or a lone "." cannot be parsed as a double, so it is left as typed.
            if (temp.equals("") || temp.equals(".") )
                return;
            double a=Double.parseDouble(temp);
            //保留两位小数
            if (a<=100000000){
                int posDot = temp.indexOf(".");
                // posDot is -1 when there is no dot and 0 for input like ".555". In both cases no
                // decimal trimming happens.
                if(posDot <=0) return ;
                // Example: "12.345" has posDot 2 and 3 digits after the dot, which is more than 2.
                // delete(5,6) removes the "5" to give "12.34", and that deletion runs this watcher
                // again.
                if(temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot+1+3);
                }
            }else{
                // Over the limit, the last typed character is removed. For example, "1000000001"
                // becomes "100000000", and the re-entered watcher then accepts it.
                activity.showToast("金额太大了!");
                int len = temp.length();
                s.delete(len-1,len);
            }
        }
    }
}
