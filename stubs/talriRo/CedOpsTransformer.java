// Stand-in for the co-edit transform server's composer and transformer services, which stand
// outside this host (CoeditWorkspaceServer serves them in process). Operations are the ones the
// messages carry: an insert (characters, elements) adds size positions at its index, a delete
// removes size positions from its index, and every other kind covers the range of size positions
// from its index. A transform rebases two lists of operations made on the same note on each
// other (the first list wins a tie of two inserts at one index), so that each applies after the
// other: a later operation's index moves by what the other side inserted or deleted before it,
// a delete splits around text the other side inserted inside it and leaves out what the other
// side already deleted. A compose joins indexed lists, in index order, into one list, merging
// typing and deleting runs of characters.
package talriRo;

import io.grpc.stub.StreamObserver;
import jalroTor.ComposeRequest;
import jalroTor.ComposeResponse;
import jalroTor.IdxCedOpsPair;
import jalroTor.MultipleTransformRequest;
import jalroTor.MultipleTransformResponse;
import jalroTor.TransformRequest;
import jalroTor.TransformResponse;
import jalroTor.TransformWithMultipleRequest;
import jalroTor.TransformWithMultipleResponse;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import telneNia.CedOps;
import telneNia.ChangeType;
import telneNia.TelneNia;

public final class CedOpsTransformer {
    private CedOpsTransformer() {
    }

    /** Joins the request's lists in index order into one list. */
    public static final class Composer extends ComposerGrpc.ComposerImplBase {
        @Override
        public void compose(ComposeRequest request, StreamObserver<ComposeResponse> responseObserver) {
            List<IdxCedOpsPair> pairs = new ArrayList<>(request.getPairsList());
            pairs.sort(Comparator.comparingLong(IdxCedOpsPair::getIdx));
            List<TelneNia> composed = new ArrayList<>();
            for (IdxCedOpsPair pair : pairs) {
                for (TelneNia op : pair.getCedOps().getTelneNiaList()) {
                    append(composed, op);
                }
            }
            responseObserver.onNext(ComposeResponse.newBuilder().setPairs(pair(0, composed)).build());
            responseObserver.onCompleted();
        }
    }

    /** Rebases the first side on the second and the second on the first. */
    public static final class Transformer extends TransformerGrpc.TransformerImplBase {
        @Override
        public void transform(TransformRequest request, StreamObserver<TransformResponse> responseObserver) {
            List<List<TelneNia>> both = rebase(ops(request.getFirst()), ops(request.getSecond()), true);
            responseObserver.onNext(TransformResponse.newBuilder()
                    .setFirstTransformed(pair(request.getFirst().getIdx(), both.get(0)))
                    .setSecondTransformed(pair(request.getSecond().getIdx(), both.get(1))).build());
            responseObserver.onCompleted();
        }

        /** The first lists follow each other; the second is made on the state before them all. */
        @Override
        public void multipleTransform(MultipleTransformRequest request, StreamObserver<MultipleTransformResponse> responseObserver) {
            MultipleTransformResponse.Builder response = MultipleTransformResponse.newBuilder();
            List<TelneNia> second = ops(request.getSecond());
            for (IdxCedOpsPair first : request.getFirstList()) {
                List<List<TelneNia>> both = rebase(ops(first), second, true);
                response.addFirst(pair(first.getIdx(), both.get(0)));
                second = both.get(1);
            }
            responseObserver.onNext(response.setSecond(pair(request.getSecond().getIdx(), second)).build());
            responseObserver.onCompleted();
        }

        /** The second lists follow each other; the first is made on the state before them all. */
        @Override
        public void transformWithMultiple(TransformWithMultipleRequest request,
                StreamObserver<TransformWithMultipleResponse> responseObserver) {
            TransformWithMultipleResponse.Builder response = TransformWithMultipleResponse.newBuilder();
            List<TelneNia> first = ops(request.getFirst());
            for (IdxCedOpsPair second : request.getSecondList()) {
                List<List<TelneNia>> both = rebase(first, ops(second), true);
                first = both.get(0);
                response.addSecond(pair(second.getIdx(), both.get(1)));
            }
            responseObserver.onNext(response.setFirst(pair(request.getFirst().getIdx(), first)).build());
            responseObserver.onCompleted();
        }
    }

    private static List<TelneNia> ops(IdxCedOpsPair pair) {
        return pair.getCedOps().getTelneNiaList();
    }

    private static IdxCedOpsPair pair(long idx, List<TelneNia> ops) {
        return IdxCedOpsPair.newBuilder().setIdx(idx).setCedOps(CedOps.newBuilder().addAllTelneNia(ops)).build();
    }

    private static boolean isInsert(TelneNia op) {
        return op.getChangeType() == ChangeType.INSERT_CHARACTERS || op.getChangeType() == ChangeType.INSERT_ELEMENTS;
    }

    private static boolean isDelete(TelneNia op) {
        return op.getChangeType() == ChangeType.DELETE_CHARACTERS || op.getChangeType() == ChangeType.DELETE_ELEMENTS;
    }

    /** Both lists rebased: [a after b, b after a]; a wins ties when aFirst. */
    static List<List<TelneNia>> rebase(List<TelneNia> a, List<TelneNia> b, boolean aFirst) {
        if (a.isEmpty() || b.isEmpty()) {
            return List.of(a, b);
        }
        if (a.size() == 1 && b.size() == 1) {
            return List.of(rebase(a.get(0), b.get(0), aFirst), rebase(b.get(0), a.get(0), !aFirst));
        }
        if (a.size() > 1) {
            List<List<TelneNia>> head = rebase(a.subList(0, 1), b, aFirst);
            List<List<TelneNia>> rest = rebase(a.subList(1, a.size()), head.get(1), aFirst);
            return List.of(join(head.get(0), rest.get(0)), rest.get(1));
        }
        List<List<TelneNia>> head = rebase(a, b.subList(0, 1), aFirst);
        List<List<TelneNia>> rest = rebase(head.get(0), b.subList(1, b.size()), aFirst);
        return List.of(rest.get(0), join(head.get(1), rest.get(1)));
    }

    private static List<TelneNia> join(List<TelneNia> first, List<TelneNia> second) {
        List<TelneNia> joined = new ArrayList<>(first);
        joined.addAll(second);
        return joined;
    }

    /** x made on the same state as y, rebased to apply after y. */
    private static List<TelneNia> rebase(TelneNia x, TelneNia y, boolean xFirst) {
        int i = x.getIndex();
        int s = x.getSize();
        int p = y.getIndex();
        int n = y.getSize();
        if (isInsert(y)) {
            if (isInsert(x)) {
                return List.of(i < p || (i == p && xFirst) ? x : x.toBuilder().setIndex(i + n).build());
            }
            if (isDelete(x) && p > i && p < i + s) {
                // The text y inserted inside the range stays: delete before it, then after it.
                return List.of(cut(x, i, 0, p - i), cut(x, i + n, p - i, s));
            }
            return List.of(moved(x, p, n, 0));
        }
        if (isDelete(y)) {
            if (isInsert(x)) {
                return List.of(x.toBuilder().setIndex(i <= p ? i : Math.max(p, i - n)).build());
            }
            TelneNia moved = moved(x, p, 0, n);
            if (isDelete(x)) {
                int from = Math.max(i, p) - i;
                int to = Math.min(i + s, p + n) - i;
                if (from < to) {
                    // What y already deleted is left out.
                    moved = without(moved, from, to);
                }
            }
            return moved.getSize() == 0 && s > 0 && x.getChangeType() != ChangeType.RETAIN
                    ? Collections.<TelneNia>emptyList() : List.of(moved);
        }
        return List.of(x);
    }

    /** x's range (and an annotation's end) after n positions were inserted, or m deleted, at p. */
    private static TelneNia moved(TelneNia x, int p, int n, int m) {
        int start = map(x.getIndex(), p, n, m, true);
        int end = map(x.getIndex() + x.getSize(), p, n, m, false);
        TelneNia.Builder builder = x.toBuilder().setIndex(start).setSize(end - start);
        if (x.getChangeType() == ChangeType.SET_ANNOTATIONS) {
            builder.setSetAnnotations(x.getSetAnnotations().toBuilder()
                    .setEndIndex(map(x.getSetAnnotations().getEndIndex(), p, n, m, false)));
        }
        return builder.build();
    }

    private static int map(int q, int p, int n, int m, boolean start) {
        if (n > 0) {
            return q > p || (start && q == p) ? q + n : q;
        }
        return q <= p ? q : q >= p + m ? q - m : p;
    }

    /** The part [from, to) of delete x (its positions relative to its index) at index. */
    private static TelneNia cut(TelneNia x, int index, int from, int to) {
        TelneNia.Builder builder = x.toBuilder().setIndex(index).setSize(to - from);
        if (x.getChangeType() == ChangeType.DELETE_CHARACTERS) {
            String text = x.getDeleteCharacters();
            builder.setDeleteCharacters(text.substring(Math.min(from, text.length()), Math.min(to, text.length())));
        } else if (x.getDeleteElements().getElementCount() == x.getSize()) {
            builder.setDeleteElements(TelneNia.Elements.newBuilder()
                    .addAllElement(x.getDeleteElements().getElementList().subList(from, to)));
        }
        return builder.build();
    }

    /** Delete x less its part [from, to) (positions relative to its index). */
    private static TelneNia without(TelneNia x, int from, int to) {
        TelneNia.Builder builder = x.toBuilder();
        if (x.getChangeType() == ChangeType.DELETE_CHARACTERS) {
            String text = x.getDeleteCharacters();
            builder.setDeleteCharacters(text.substring(0, Math.min(from, text.length())) + text.substring(Math.min(to, text.length())));
        } else if (x.getDeleteElements().getElementCount() == x.getSize() + to - from) {
            List<TelneNia.Element> elements = new ArrayList<>(x.getDeleteElements().getElementList());
            elements.subList(from, to).clear();
            builder.setDeleteElements(TelneNia.Elements.newBuilder().addAllElement(elements));
        }
        return builder.build();
    }

    /** Adds op after the composed ones, merged into the last when both type or delete characters in a run. */
    private static void append(List<TelneNia> composed, TelneNia op) {
        TelneNia last = composed.isEmpty() ? null : composed.get(composed.size() - 1);
        if (last != null && last.getChangeType() == ChangeType.INSERT_CHARACTERS) {
            int offset = op.getIndex() - last.getIndex();
            String text = last.getInsertCharacters();
            if (op.getChangeType() == ChangeType.INSERT_CHARACTERS && offset >= 0 && offset <= text.length()) {
                composed.set(composed.size() - 1, last.toBuilder().setSize(last.getSize() + op.getSize())
                        .setInsertCharacters(text.substring(0, offset) + op.getInsertCharacters() + text.substring(offset)).build());
                return;
            }
            if (op.getChangeType() == ChangeType.DELETE_CHARACTERS && offset >= 0 && offset + op.getSize() <= text.length()) {
                String rest = text.substring(0, offset) + text.substring(offset + op.getSize());
                composed.remove(composed.size() - 1);
                if (!rest.isEmpty()) {
                    composed.add(last.toBuilder().setSize(rest.length()).setInsertCharacters(rest).build());
                }
                return;
            }
        }
        if (last != null && last.getChangeType() == ChangeType.DELETE_CHARACTERS
                && op.getChangeType() == ChangeType.DELETE_CHARACTERS) {
            if (op.getIndex() == last.getIndex()) {
                composed.set(composed.size() - 1, last.toBuilder().setSize(last.getSize() + op.getSize())
                        .setDeleteCharacters(last.getDeleteCharacters() + op.getDeleteCharacters()).build());
                return;
            }
            if (op.getIndex() + op.getSize() == last.getIndex()) {
                composed.set(composed.size() - 1, op.toBuilder().setSize(last.getSize() + op.getSize())
                        .setDeleteCharacters(op.getDeleteCharacters() + last.getDeleteCharacters()).build());
                return;
            }
        }
        composed.add(op);
    }
}
