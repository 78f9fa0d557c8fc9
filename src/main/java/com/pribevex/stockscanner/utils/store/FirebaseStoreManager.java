/*
 * Loads trading signals from one Firestore collection and sorts them into three lists: working,
 * long-term and closed. getList queries the collection chosen by the instance's SigCollectionType,
 * newest start_date first. It skips documents that lack required fields, are unpublished or start
 * in the future, and turns the rest into WorkingBean objects. Each list is rebuilt with ordered
 * beans first (ascending order) and unordered beans after. The Observable then emits one
 * placeholder and completes. Callers must wait for that emission before reading the lists through
 * the getters.
 */
package com.pribevex.stockscanner.utils.store;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FirebaseStoreManager
{
    /**
     * There is one instance per collection kind. Each is created on the first getInstance call for
     * that kind and then reused, so every screen using the same kind shares the same lists.
     */
    private static FirebaseStoreManager firebaseStoreManagerInstanceStock;
    private static FirebaseStoreManager firebaseStoreManagerInstanceOption;
    private static FirebaseStoreManager firebaseStoreManagerInstanceCrypto;

    /**
     * These hold the results of the last successful load. A load replaces the objects rather than
     * clearing them, so a reference taken from a getter before a reload keeps the old contents.
     */
    private List<WorkingBean> sortedWorkList = new ArrayList<>();
    private List<WorkingBean> sortedTermList = new ArrayList<>();
    private List<WorkingBean> sortedCloseList = new ArrayList<>();

    /**
     * Chooses the collection that getList queries. The setter can change it after creation, so the
     * instance stored for one kind can end up reading another kind's collection.
     */
    private SigCollectionType sigCollectionType;

    /**
     * A null kind throws NullPointerException at the switch. No other input reaches the default
     * branch, because every constant has its own case.
     */
    public static FirebaseStoreManager getInstance(SigCollectionType kind)
    {
        switch (kind)
        {
            case STOCK:
            {
                if(firebaseStoreManagerInstanceStock == null)
                {
                    firebaseStoreManagerInstanceStock = new FirebaseStoreManager(kind);
                }
                return firebaseStoreManagerInstanceStock;
            }
            case OPTION:
            {
                if(firebaseStoreManagerInstanceOption == null)
                {
                    firebaseStoreManagerInstanceOption = new FirebaseStoreManager(kind);
                }
                return firebaseStoreManagerInstanceOption;
            }
            case CRYPTO:
            {
                if(firebaseStoreManagerInstanceCrypto == null)
                {
                    firebaseStoreManagerInstanceCrypto = new FirebaseStoreManager(kind);
                }
                return firebaseStoreManagerInstanceCrypto;
            }
            default: throw new IllegalStateException("Unexpected value: " + kind);
        }
    }

    private FirebaseStoreManager(SigCollectionType sigCollectionType)
    {
        this.sigCollectionType = sigCollectionType;
    }

    public List<WorkingBean> getWorkList() { return sortedWorkList; }

    public List<WorkingBean> getTermList() { return sortedTermList; }

    public List<WorkingBean> getCloseList() { return sortedCloseList; }

    /**
     * A new query runs on each subscribe, since subscribeActual is called once per subscriber. The
     * emitted Object only signals that loading finished; the data is read through the getters.
     */
    public Observable<Object> getList()
    {
        return new Observable<Object>()
        {
            @Override
            protected void subscribeActual(Observer<? super Object> observer)
            {
                // The descending start_date order carries through to the final lists. Unordered
                // beans are appended in query order, and Collections.sort is stable, so beans with
                // equal order values stay newest first.
                FirebaseFirestore.getInstance()
                    .collection(getSigCollectionType().getCollection())
                    .orderBy("start_date", Query.Direction.DESCENDING)
                    .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>()
                {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task)
                    {
                        if (task.isSuccessful())
                        {
                            List<WorkingBean> workNoOrderList = new ArrayList<>();
                            List<WorkingBean> termNoOrderList= new ArrayList<>();
                            List<WorkingBean> closeNoOrderList = new ArrayList<>();

                            List<WorkingBean> workOrderList = new ArrayList<>();
                            List<WorkingBean> termOrderList = new ArrayList<>();
                            List<WorkingBean> closeOrderList = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult())
                            {
                                WorkingBean workingBean = new WorkingBean();
                                Log.e("TAG", "onComplete: " + document.toString());
                                // All seven of these keys are required. Fields such as order, t_p,
                                // close_date and the item arrays are optional and are only copied
                                // when present.
                                if(document.getData().containsKey("ticker") == false ||
                                    document.getData().containsKey("b_p") == false ||
                                    document.getData().containsKey("s_p") == false ||
                                    document.getData().containsKey("start_date") == false ||
                                    document.getData().containsKey("status") == false ||
                                    document.getData().containsKey("type") == false ||
                                    document.getData().containsKey("publish") == false
                                )
                                    continue;
                                Map<String, Object> map = document.getData();
                                boolean publish = (Boolean)map.get("publish");
                                if(publish == false)
                                    continue;

                                // This is in seconds, so it can be compared directly with the
                                // seconds value taken from start_date below.
                                long currentTime = System.currentTimeMillis() / 1000;
                                // The value is a Firestore Timestamp, whose text begins with
                                // "Timestamp(seconds=" (18 characters). Characters 18–28 are
                                // therefore the seconds field, for example 1600000000 from
                                // "Timestamp(seconds=1600000000, nanoseconds=0)". This only works
                                // when the seconds value has exactly ten digits.
                                long startDate = Long.parseLong(map.get("start_date").toString().substring(18, 28));
                                int status = Integer.parseInt(map.get("status").toString()); // 1 : work, other : close
                                int type = Integer.parseInt(map.get("type").toString());

                                // Any status other than 1 counts as closed, whatever its type. A
                                // bean with status 1 and a type other than 1 or 2, or with a
                                // future start, matches no branch and is dropped.
                                if(status == 1 && type == 1 && startDate <= currentTime) //working
                                {
                                    // A bean goes into an ordered list only when an order field
                                    // was copied. Those lists must hold only non-null orders,
                                    // because the sort compares them directly.
                                    addWorkBean(workingBean, map);
                                    if(workingBean.getOrder() == null)
                                        workNoOrderList.add(workingBean);
                                    else
                                        workOrderList.add(workingBean);
                                }
                                else if(status == 1 && type == 2 && startDate <= currentTime) //longterm
                                {
                                    addWorkBean(workingBean, map);
                                    if(workingBean.getOrder() == null)
                                        termNoOrderList.add(workingBean);
                                    else
                                        termOrderList.add(workingBean);
                                }
                                else if(status != 1 && startDate <= currentTime) //close
                                {
                                    addWorkBean(workingBean, map);
                                    if(workingBean.getOrder() == null)
                                        closeNoOrderList.add(workingBean);
                                    else
                                        closeOrderList.add(workingBean);
                                }
                            }

                            // The fields are replaced only after every document has been
                            // processed. Getter calls made during a load still return the previous
                            // results.
                            sortedWorkList = new ArrayList<>();
                            sortedTermList = new ArrayList<>();
                            sortedCloseList = new ArrayList<>();

                            // Ordered beans come first, then unordered ones. For example, orders 3
                            // and 1 plus one bean without an order give [1, 3, unordered].
                            List<WorkingBean> list = getLastOrderASCList(workOrderList);
                            sortedWorkList.addAll(list);
                            sortedWorkList.addAll(workNoOrderList);

                            list = getLastOrderASCList(termOrderList);
                            sortedTermList.addAll(list);
                            sortedTermList.addAll(termNoOrderList);

                            list = getLastOrderASCList(closeOrderList);
                            sortedCloseList.addAll(list);
                            sortedCloseList.addAll(closeNoOrderList);

                            observer.onNext(new Object());
                            observer.onComplete();
                        }
                        else
                        {
                            Log.d("TAG", "Error getting documents: ", task.getException());
                            // On failure the lists keep their previous contents and the subscriber
                            // receives the task's exception.
                            observer.onError(task.getException());
                        }
                    }
                });
            }
        }.compose(CommonSchedulers.io2main());
    }

    /**
     * Sorts the given list in place and returns the same object. Every element must have a
     * non-null order. The sort is stable, so equal orders keep their incoming order.
     */
    private List<WorkingBean> getLastOrderASCList(List<WorkingBean> list)
    {
        Collections.sort(list, new Comparator<WorkingBean>() {
            public int compare(WorkingBean o1, WorkingBean o2) {
                return o1.getOrder().compareTo(o2.getOrder());
            }
        });
        return list;
    }

    /**
     * Keys not listed here are ignored. Numbers and booleans are parsed from their text form, so a
     * value stored as a Long or a Double both parse. Date fields use the same 18–28 slice as the
     * start_date filter.
     */
    private void addWorkBean(WorkingBean workingBean, Map<String, Object> map)
    {
        for (Map.Entry<String, Object> entry : map.entrySet())
        {
            if(entry.getKey().equals("ticker"))
                workingBean.setTicker(entry.getValue().toString());
            else if(entry.getKey().equals("b_p"))
                workingBean.setB_p(Double.parseDouble(entry.getValue().toString()));
            else if(entry.getKey().equals("s_p"))
                workingBean.setS_p(Double.parseDouble(entry.getValue().toString()));
            else if(entry.getKey().equals("t_p"))
                workingBean.setT_p(Double.parseDouble(entry.getValue().toString()));
            else if(entry.getKey().equals("status"))
                workingBean.setStatus(Integer.parseInt(entry.getValue().toString()));
            else if(entry.getKey().equals("type"))
                workingBean.setType(Integer.parseInt(entry.getValue().toString()));
            else if(entry.getKey().equals("publish"))
                workingBean.setPublish(Boolean.parseBoolean(entry.getValue().toString()));
            else if(entry.getKey().equals("free"))
                workingBean.setFree(Boolean.parseBoolean(entry.getValue().toString()));
            else if(entry.getKey().equals("start_date"))
                workingBean.setStart_date(entry.getValue().toString().substring(18, 28));
            else if(entry.getKey().equals("close_date"))
                workingBean.setClose_date(entry.getValue().toString().substring(18, 28));
            else if(entry.getKey().equals("status_text"))
                workingBean.setStatus_text(entry.getValue().toString());
            else if(entry.getKey().equals("description_text"))
                workingBean.setDescription_text(entry.getValue().toString());
            else if(entry.getKey().equals("ticker_text"))
                workingBean.setTicker_text(entry.getValue().toString());
            else if(entry.getKey().equals("order"))
                workingBean.setOrder(Integer.parseInt(entry.getValue().toString()));
            else if(entry.getKey().equals("s_p_items"))
                workingBean.setS_p_items(objToList(entry.getValue()));
            else if(entry.getKey().equals("b_p_items"))
                workingBean.setB_p_items(objToList(entry.getValue()));
            else if(entry.getKey().equals("archive_s_p_items"))
                workingBean.setArchive_s_p_items(objToList(entry.getValue()));
        }
    }

    /**
     * Only ArrayList values are copied into a new list. Null or any other type gives an empty
     * list, so callers never receive null for the item fields.
     */
    private List<Object> objToList(Object object)
    {
        if(object instanceof ArrayList)
        {
            return new ArrayList<>((List)object);
        }
        return new ArrayList<>();
    }

    public SigCollectionType getSigCollectionType()
    {
        return sigCollectionType;
    }

    public void setSigCollectionType(SigCollectionType sigCollectionType)
    {
        this.sigCollectionType = sigCollectionType;
    }
}
